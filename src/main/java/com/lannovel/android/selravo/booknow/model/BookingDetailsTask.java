/*
 * Plain pairing of one selected task's details with a category name, filled either through the
 * two-argument constructor or through the setters.
 */
package com.lannovel.android.selravo.booknow.model;

public class BookingDetailsTask {

    private String categoryName;
    private BookingSelectedTaskDetails taskDetail;

    /**
     * Takes the task first and the category name second, the reverse of how the fields are
     * declared.
     */
    public BookingDetailsTask(BookingSelectedTaskDetails taskDetail, String categoryName) {
        this.categoryName = categoryName;
        this.taskDetail = taskDetail;
    }

    public BookingDetailsTask() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BookingSelectedTaskDetails getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(BookingSelectedTaskDetails taskDetail) {
        this.taskDetail = taskDetail;
    }
}
