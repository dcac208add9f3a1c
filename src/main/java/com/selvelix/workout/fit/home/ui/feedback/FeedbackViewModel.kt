/*
 * Exposes a fixed placeholder string as read-only LiveData, backed by public mutable LiveData.
 */
package com.selvelix.workout.fit.home.ui.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedbackViewModel : ViewModel() {

    val mText = MutableLiveData<String>().apply {
        value = "This is Feedback"
    }
    val text: LiveData<String> = mText
}
