/*
 * Exposes the latest body record and the whole history as read-only LiveData over private mutable
 * holders. Each loader launches a repository read on the IO dispatcher in viewModelScope and posts
 * the result. Calls therefore return at once, and observers get the data later on the main thread.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.data.BodyDataBeanRepository
import app.util.BodyDataLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BodyDataViewModel : ViewModel() {
    private val mBodyDataBean = MutableLiveData<BodyDataBean>()
    private val mBodyDataHistory = MutableLiveData<List<BodyDataBean>>()
    val bodyDataBean: LiveData<BodyDataBean>
        get() = mBodyDataBean

    val bodyDataHistory: LiveData<List<BodyDataBean>>
        get() = mBodyDataHistory


    /**
     * Each call starts a fresh read, and every read that completes replaces the previously posted
     * list.
     */
    fun getAllData() {
        BodyDataLog.traceHistoryLoad()
        viewModelScope.launch(Dispatchers.IO) {
            val list = BodyDataBeanRepository.getInstance(AppDatabase.getInstance(VApp.sIns).bodyDataBeanDao())
                .getAllHistory()
            mBodyDataHistory.postValue(list)
        }
    }

    fun getLastData() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = BodyDataBeanRepository.getInstance(AppDatabase.getInstance(VApp.sIns).bodyDataBeanDao())
                .getLastData()
            mBodyDataBean.postValue(data)
        }
    }
}
