/*
 * Shows one forum post ("圈子") with its comments and likes. Each time the screen resumes, Get
 * fetches the post and fills a shared header view. Below the header, one RecyclerView swaps
 * between a paged comment list (commentAdapter) and a paged like list (mAdapter). Both adapters
 * carry the same header and share the page counter, the type flag and detailId. That id comes from
 * the intent in onCreate and must be set before any request goes out. New comments are typed in a
 * popup and posted by forumCommentAdd, which then reloads the comment list.
 */
package com.alvatix.yaerread.activity.fun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.yaerread.R;
import com.alvatix.yaerread.activity.AActivity;
import com.alvatix.yaerread.adapter.CommentAdapter;
import com.alvatix.yaerread.adapter.LikeAdapter;
import com.alvatix.yaerread.adapter.dao.OnLoadMore;
import com.alvatix.yaerread.bean.CommentBean;
import com.alvatix.yaerread.bean.LikeBean;
import com.alvatix.yaerread.fragment.circle.CommentFragment;
import com.alvatix.yaerread.fragment.circle.LikeFragment;
import com.alvatix.yaerread.request.MyHttpCallBack;
import com.alvatix.yaerread.request.MyHttpUtils;
import com.alvatix.yaerread.utils.ButtonUtils;
import com.alvatix.yaerread.utils.DateUtils;
import com.alvatix.yaerread.utils.NineGVLoader;
import com.alvatix.yaerread.utils.Tools;
import com.alvatix.yaerread.views.ContainsEmojiEditText;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so the send button inside the comment popup can route its
 * click to onClick below.
 */
public class DetailCircleActivity extends AActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_r)
    TextView mTvR;
    @BindView(R.id.iv_z)
    ImageView mIvZ;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * These header views are looked up by hand in onCreate, not bound by ButterKnife, so they stay
     * null until onCreate has inflated the header.
     */
    LinearLayoutManager mManager;
    CircleImageView mIvHead;
    TextView mTvName, mTvTime, mTvContent, mTvPl, mTvDz;
    ImageView mIvPl, mIvDz;
    NineGridView mNineGrid;
    ContainsEmojiEditText mtvCommentContent;
    TextView mTvSendComment;

    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.swf)
    SwipeRefreshLayout swf;

    FragmentManager fragmentManager;
    CommentFragment commentFragment;
    LikeFragment likeFragment;

    LikeAdapter mAdapter;
    /**
     * Replaced by the rows of each like response, so it holds only the most recent page, not
     * everything the adapter shows.
     */
    List<LikeBean> mList = new ArrayList<>();
    CommentAdapter commentAdapter;
    /**
     * Like mList, overwritten with the latest comment page on every successful comment() response.
     */
    List<CommentBean> commentList = new ArrayList<>();
    /**
     * One counter serves both lists. Switching tabs, pulling to refresh, and liking or unliking a
     * comment all reset it to 1 before reloading.
     */
    int page = 1;
    /**
     * Chooses which of two icons ll_z shows, and is flipped on every click of ll_z.
     */
    boolean isLike = false;
    /**
     * Rebuilt from the post's img field on every Get response and handed to the nine-grid adapter.
     */
    List<ImageInfo> mInfoList = new ArrayList<>();

    public String getDetailId() {
        return detailId;
    }

    /**
     * Post id read from the "id" intent extra. It is sent as "id" to /app/forum/get and as
     * "forumId" to the list and comment requests.
     */
    String detailId = "";
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        isCanSlideClose = false;
        super.onCreate(savedInstanceState);
        detailId = getIntent().getStringExtra("id");
        fragmentManager = getSupportFragmentManager();

        // Bound views such as mTvTitle are usable here, after super.onCreate, which implies the
        // base class performs the binding there.
        mTvTitle.setText("圈子详情");
        mTvR.setVisibility(View.VISIBLE);
        mTvR.setText("我发布的");
        mTvR.setTextColor(getResources().getColor(R.color.tv_3));

        // A single header instance is given to both adapters further down. Only the adapter
        // currently attached to mRv shows it, so the tab switch moves the same header between
        // lists.
        View headView = LayoutInflater.from(activity).inflate(R.layout.head_detail_circle, null);
        mIvHead = headView.findViewById(R.id.iv_head);
        mTvName = headView.findViewById(R.id.tv_name);
        mTvTime = headView.findViewById(R.id.tv_time);
        mTvContent = headView.findViewById(R.id.tv_content);

        mIvPl = headView.findViewById(R.id.iv_pl);
        mIvDz = headView.findViewById(R.id.iv_dz);
        mTvPl = headView.findViewById(R.id.tv_pl);
        mTvDz = headView.findViewById(R.id.tv_dz);

        mNineGrid = headView.findViewById(R.id.nineGrid);
        // The loader is set statically on NineGridView, so it applies to every nine-grid, not just
        // this one.
        NineGridView.setImageLoader(new NineGVLoader());

        // Starts on the comment underline, matching the initial type 0 and commentAdapter being
        // the first adapter attached.
        chooseUnderLine(0);
        getTextWidth();

        // Comment tab: the order matters. Set type, reset page to 1, attach commentAdapter, then
        // reload, so the response sees page 1 and replaces the adapter's data instead of
        // appending.
        headView.findViewById(R.id.rl_pl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                chooseUnderLine(0);
                page = 1;
                mRv.setAdapter(commentAdapter);
                comment();
            }
        });
        // Like tab: the same sequence, but with type 1, mAdapter and list().
        headView.findViewById(R.id.rl_dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                chooseUnderLine(1);
                page = 1;
                mRv.setAdapter(mAdapter);
                list();
            }
        });

        mManager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(mManager);
        // Pull-to-refresh reloads page 1 of whichever list type names: 1 means likes, anything
        // else means comments.
        swf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (type == 1) {
                    list();
                } else {
                    comment();
                }
            }
        });

        commentAdapter = new CommentAdapter(activity);
        mRv.setAdapter(commentAdapter);
        // Load-more moves page forward before the request. A failed request steps page back, so
        // the next load-more asks for the same page again.
        commentAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int lastPosition) {
                // Load-more moves page forward before the request. A failed request steps page
                // back, so the next load-more asks for the same page again.
                page++;
                comment();
            }
        });
        commentAdapter.setHeaderView(headView);
        // Toggles the like on a comment. getIsLike() == 1 means the user has already liked it, so
        // del() removes the like; any other value calls add().
        commentAdapter.setItemClick(new CommentAdapter.OnItemClick() {
            @Override
            public void onClickd(int position) {
                if (commentAdapter.getAllData().get(position).getIsLike() == 1) {
                    del(commentAdapter.getAllData().get(position).getId());
                } else {
                    add(commentAdapter.getAllData().get(position).getId());
                }
            }
        });


        // Built up front but attached to mRv only when the like tab is chosen. Its load-more uses
        // the same page counter as the comment list.
        mAdapter = new LikeAdapter(activity);
        mAdapter.setHeaderView(headView);
        mAdapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int lastPosition) {
                page++;
                list();
            }
        });

        // Loads comment page 1 right away. The post body itself arrives from Get in onResume,
        // which runs after onCreate.
        comment();
    }

    @Override
    public void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the post on every resume, so the header is refreshed when returning from
        // another screen such as ReleasedActivity.
        Get();
    }

    /**
     * 移除圈子点赞
     *
     * @param id String forumCommentId     圈子评论id  forumComment.id
     */
    private void del(String id) {
        // On success it reloads comment page 1 so every comment's like state and count come fresh
        // from the server. Failure only shows the message.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("forumCommentId", id);
        MyHttpUtils.post(activity, "/app/forumCommentLike/del ", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                showToast("取消点赞成功");
                page = 1;
                comment();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 点赞评论
     *
     * @param id String forumCommentId     圈子评论id  forumComment.id
     */
    private void add(String id) {
        // Mirror of del: posts to the add endpoint and, on success, reloads comment page 1 to show
        // the new like state.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("forumCommentId", id);
        MyHttpUtils.post(activity, "/app/forumCommentLike/add ", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                showToast("点赞成功");
                page = 1;
                comment();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 圈子评论列表
     */
    private void comment() {
        // Requests one page of 10 comments for detailId, using the shared page counter as pageNo.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        map.put("forumId", detailId);
        MyHttpUtils.post(activity, "/app/forumComment/list ", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                // The response must hold a "rows" array and a "total" field. A missing key makes
                // getString throw JSONException.
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                commentList = gson.fromJson(jsonObject.getString("rows"), type);
                // Page 1 replaces the adapter's data (first load, refresh, tab switch). Any later
                // page is appended to it.
                if (page == 1) {
                    commentAdapter.setDatas(commentList);
                } else {
                    commentAdapter.addDatas(commentList);
                }

                // The server's total overwrites the comment count that Get set from commentNum.
                int dataSize = Integer.valueOf(jsonObject.getString("total"));
                mTvPl.setText("评论 " + dataSize);

                // Rounds the page count up at 10 per page. For example, total 25 gives 25/10 = 2
                // plus 1 for the remainder 5, so 3 pages, while total 20 gives exactly 2. With
                // total 0, pageCount is 0 and page 1 < 0 is false.
                int pageCount = 0;
                if (dataSize % 10 == 0) {
                    pageCount = dataSize / 10;
                } else {
                    pageCount = dataSize / 10 + 1;
                }
                // More pages remain only while the current page is below the count. With total 25,
                // pages 1 and 2 enable load-more and page 3 turns it off.
                if (page < pageCount) {
                    commentAdapter.setHasNextPage(true);
                } else {
                    commentAdapter.setHasNextPage(false);
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner and clears the adapter's loading-more flag, whether
                // the request came from refresh, load-more or a tab switch.
                swf.setRefreshing(false);
                commentAdapter.setLoadingMore(false);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 圈子点赞列表
     */
    private void list() {
        // Same paging scheme as comment(), but for the post's likes: 10 per page from
        // /app/forumLike/list, written into mAdapter.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        map.put("forumId", detailId);

        MyHttpUtils.post(activity, "/app/forumLike/list ", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = new Gson();
                Type type = new TypeToken<List<LikeBean>>() {
                }.getType();
                // Page 1 replaces the like adapter's data and later pages append, as in comment().
                mList = gson.fromJson(jsonObject.getString("rows"), type);
                if (page == 1) {
                    mAdapter.setDatas(mList);
                } else {
                    mAdapter.addDatas(mList);
                }

                // The like total overwrites the count from Get's likeNum, and the same round-up
                // decides whether load-more stays on. For example, total 11 gives 2 pages.
                int dataSize = Integer.valueOf(jsonObject.getString("total"));
                mTvDz.setText("点赞 " + dataSize);

                int pageCount = 0;
                if (dataSize % 10 == 0) {
                    pageCount = dataSize / 10;
                } else {
                    pageCount = dataSize / 10 + 1;
                }
                if (page < pageCount) {
                    mAdapter.setHasNextPage(true);
                } else {
                    mAdapter.setHasNextPage(false);
                }
            }

            @Override
            public void onFinish() {
                // Resets mAdapter's loading flag and the shared refresh indicator.
                swf.setRefreshing(false);
                mAdapter.setLoadingMore(false);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the post itself and fills the header: author, avatar, time, text, counts and images.
     */
    private void Get() {
        showProgressDialog();
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("id", detailId);

        MyHttpUtils.post(activity, "/app/forum/get", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // All post fields sit under the "data" object of the response.
                jsonObject = jsonObject.getJSONObject("data");
                String content = jsonObject.getString("content");
                mTvContent.setText(content);

                mTvName.setText(jsonObject.getString("userNickname"));
                // If the avatar URL fails to load, Glide shows the default icon_head image
                // instead.
                Glide.with(activity).load(jsonObject.getString("userHeadimage")).error(R.mipmap.icon_head).into(mIvHead);
                // createTime is read as a long and formatted with the pattern yyyy/MM/dd HH:mm.
                mTvTime.setText(DateUtils.getDateToString(jsonObject.getLong("createTime"), "yyyy/MM/dd HH:mm"));

                // These counts show until a comment() or list() response replaces them with that
                // list's total.
                mTvPl.setText("评论 " + jsonObject.getString("commentNum"));
                mTvDz.setText("点赞 " + jsonObject.getString("likeNum"));

                // Only the image part sits in this try. If the "img" key is missing, getString
                // throws, the exception is printed, and the grid keeps its previous adapter while
                // the text fields above stay filled.
                try {
                    String dataImgs = jsonObject.getString("img");
                    List<String> imgs = new ArrayList<>();

                    // img is a comma-separated string of URLs, and an empty string yields no
                    // images. For example, "a,b" gives two entries.
                    if (!dataImgs.equals("")) {
                        String[] array = dataImgs.split(",");
                        for (int i = 0; i < array.length; i++) {
                            imgs.add(array[i]);
                        }
                    }

                    mInfoList = new ArrayList<>();
                    for (int i = 0; i < imgs.size(); i++) {
                        ImageInfo mImageInfo = new ImageInfo();
                        // The same URL is used for both the thumbnail and the full-size preview.
                        mImageInfo.setThumbnailUrl(imgs.get(i));
                        mImageInfo.setBigImageUrl(imgs.get(i));
                        mInfoList.add(mImageInfo);
                    }
                    mNineGrid.setAdapter(new NineGridViewClickAdapter(activity, mInfoList));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_detail_circle;
    }


    /**
     * Handles three views bound in the layout: opening the comment popup, toggling the like icon,
     * and opening ReleasedActivity.
     */
    @OnClick({R.id.tv_comment, R.id.ll_z, R.id.tv_r})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                initPopWindow();
                break;
            case R.id.ll_z:
                // Only swaps the icon and flips isLike. No request is sent from here.
                if (!isLike) {
                    mIvZ.setImageResource(R.mipmap.icon_zandahuang);
                } else {
                    mIvZ.setImageResource(R.mipmap.icon_zandahui);
                }
                isLike = !isLike;
                break;
            case R.id.tv_r:
                // ButtonUtils.isFastDoubleClick filters rapid repeat taps, so only one
                // ReleasedActivity is started.
                if (!ButtonUtils.isFastDoubleClick(this)) {
                    Intent intent = new Intent(this, ReleasedActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Each call inflates a new layout and popup, so mtvCommentContent always points to the
     * currently shown input and starts empty.
     */
    private void initPopWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it is open while the popup is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_comment, null);
        mtvCommentContent = v.findViewById(R.id.et_comment);
        mTvSendComment = v.findViewById(R.id.tv_send_comment);
        // Full-screen popup with a translucent grey background, anchored to the bottom of
        // mLlComment. Focusable and outside-touchable mean a touch outside the content dismisses
        // it.
        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55989898));
        popupWindow.showAtLocation(mLlComment, Gravity.BOTTOM, 0, 0);
        // Dismissing the popup by any route, including the send button, hides the keyboard.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideSoftInput();
            }
        });
        // The send tap lands in this activity's onClick, which checks the input before posting.
        mTvSendComment.setOnClickListener(this);
    }


    /**
     * Switches the R.id.fl container between two fragments. All existing ones are hidden first,
     * then the chosen one is added the first time and only shown afterwards, so each fragment is
     * created at most once.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (commentFragment == null) {
                    commentFragment = new CommentFragment();
                    transaction.add(R.id.fl, commentFragment);
                } else {
                    transaction.show(commentFragment);
                }
                break;
            case 1:
                if (likeFragment == null) {
                    likeFragment = new LikeFragment();
                    transaction.add(R.id.fl, likeFragment);
                } else {
                    transaction.show(likeFragment);
                }
                break;

        }
        transaction.commit();
    }

    /**
     * Fragments that are still null are skipped, so the first call has nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }
        if (likeFragment != null) {
            transaction.hide(likeFragment);
        }
    }

    /**
     * Current tab: 0 for comments, 1 for likes. Pull-to-refresh and forumCommentAdd read it to
     * decide what to reload.
     */
    int type = 0;

    /**
     * 头布局显示下划线，num = 0显示评论下划线，num = 1 显示点赞下划线
     *
     * @param num
     */
    private void chooseUnderLine(int num) {
        switch (num) {
            case 0:
                mIvPl.setVisibility(View.VISIBLE);
                mIvDz.setVisibility(View.GONE);
                break;
            case 1:
                mIvPl.setVisibility(View.GONE);
                mIvDz.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Measures each tab's text with UNSPECIFIED specs, which returns its natural width before
     * layout has run. Each underline image is then sized to that width, so each underline matches
     * its label.
     */
    private void getTextWidth() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mTvPl.measure(w, h);
        int width = mTvPl.getMeasuredWidth();
        ViewGroup.LayoutParams params = mIvPl.getLayoutParams();
        params.width = width;
        mIvPl.setLayoutParams(params);

        mTvDz.measure(w, h);
        width = mTvDz.getMeasuredWidth();
        params = mIvDz.getLayoutParams();
        params.width = width;
        mIvDz.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_comment:
                // Empty input shows a prompt and keeps the popup open. Input flagged by
                // Tools.isEmoji is refused the same way.
                if (mtvCommentContent.getText().toString().equals("")) {
                    showToast("请输入评论内容");
                    return;
                }
                if (Tools.isEmoji(mtvCommentContent.getText().toString())) {
                    showToast("输入的评论内容有误");
                    return;
                } else {
                    // The popup is dismissed first, which also hides the keyboard. forumCommentAdd
                    // still reads the text afterwards, because mtvCommentContent keeps its content
                    // after dismissal.
                    popupWindow.dismiss();
                    forumCommentAdd();
                }
                break;
        }
    }

    /**
     * Posts the typed comment for detailId. On success, comment page 1 is reloaded only when the
     * comment tab is showing (type 0), so the new comment appears at once there.
     */
    private void forumCommentAdd() {
        showProgressDialog();
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", Tools.getToken(activity));
        map.put("forumId", detailId);
        map.put("comment", mtvCommentContent.getText().toString());

        MyHttpUtils.post(activity, "/app/forumComment/add", map, new MyHttpCallBack() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                Log.d(">>", message);
            }

            @Override
            public void onResponse(String json) throws JSONException {
                showToast("评论成功");
                if (type == 0) {
                    page = 1;
                    comment();
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }
}
