/*
 * Exposes fixed placeholder text as read-only LiveData; it is set once in init and nothing here
 * changes it afterward.
 */
package com.selvelix.workout.fit.home.ui.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ReportViewModel : ViewModel() {

    private val mText = MutableLiveData<String>()

    init {
        mText.value = "This is report fragment"
    }

    val text: LiveData<String>
        get() = mText
}
