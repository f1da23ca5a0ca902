/*
 * Request body carrying question groups at three levels: category, subcategory and task. Each
 * level is a list of ConfigQuestionCategories, and the constructor starts all three empty.
 */
package com.lannovel.android.selravo.booknow.model;

import java.util.ArrayList;

public class ConfigQuestionRequest {
    
    private ArrayList<ConfigQuestionCategories> categoryQuestions ;
    private ArrayList<ConfigQuestionCategories> subCategoryQuestions;
    private ArrayList<ConfigQuestionCategories> taskQuestions;

    /**
     * Starting all three lists empty means the getters return a list callers can add to at once; a
     * setter given null replaces that list with null.
     */
    public ConfigQuestionRequest() {
        categoryQuestions = new ArrayList<>();
        subCategoryQuestions = new ArrayList<>();
        taskQuestions = new ArrayList<>();
    }

    public ArrayList<ConfigQuestionCategories> getCategoryQuestions() {
        return categoryQuestions;
    }

    public void setCategoryQuestions(ArrayList<ConfigQuestionCategories> categoryQuestions) {
        this.categoryQuestions = categoryQuestions;
    }

    public ArrayList<ConfigQuestionCategories> getSubCategoryQuestions() {
        return subCategoryQuestions;
    }

    public void setSubCategoryQuestions(ArrayList<ConfigQuestionCategories> subCategoryQuestions) {
        this.subCategoryQuestions = subCategoryQuestions;
    }

    public ArrayList<ConfigQuestionCategories> getTaskQuestions() {
        return taskQuestions;
    }

    public void setTaskQuestions(ArrayList<ConfigQuestionCategories> taskQuestions) {
        this.taskQuestions = taskQuestions;
    }
}
