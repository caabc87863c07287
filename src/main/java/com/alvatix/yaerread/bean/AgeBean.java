/*
 * Selectable entry: getName serves age groups and getCategoryName serves categories. Only isChoose
 * and the two labels have setters, so selection and labels can change in place while id keeps
 * whatever value was filled in.
 */
package com.alvatix.yaerread.bean;

/**
 * An age group (name) or a book category (categoryName); isChoose is view state.
 */
public class AgeBean {
    private int id;
    private String name;
    private String categoryName;
    private boolean isChoose;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
