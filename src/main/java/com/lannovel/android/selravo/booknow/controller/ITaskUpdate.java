/*
 * Listener contract for task events: one general change notice, plus callbacks that each carry a
 * TaskDetails for selecting, removing, updating, viewing details or viewing its rate card.
 */
package com.lannovel.android.selravo.booknow.controller;

import com.lannovel.android.selravo.booknow.model.TaskDetails;

public interface ITaskUpdate
{
    void onTasksChanged();

    void onTaskSelected(TaskDetails taskDetails);

    void onTaskRemoved(TaskDetails taskDetails);

    void onTaskUpdated(TaskDetails taskDetails);

    void onViewDetails(TaskDetails taskDetails);

    void onViewRateCard(TaskDetails taskDetails);
}
