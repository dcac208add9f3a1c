/*
 * Keeps the latest body record and the full record history for a screen as read-only LiveData,
 * backed by private mutable holders. Reads and the insert go through the repository on the IO
 * dispatcher inside viewModelScope, so callers return at once. Reads hand results to observers
 * with postValue. The insert instead reports back through a callback switched to Main.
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

class AddBodyDataViewModel : ViewModel() {
    private val mBodyDataBean = MutableLiveData<BodyDataBean>()
    private val mBodyDataHistory = MutableLiveData<List<BodyDataBean>>()
    val bodyDataBean: LiveData<BodyDataBean>
        get() = mBodyDataBean

    val bodyDataHistory: LiveData<List<BodyDataBean>>
        get() = mBodyDataHistory


    fun addBodyData(bean: BodyDataBean?, saveCall: () -> Unit) {
        // A null bean writes nothing, and saveCall then runs at once on the calling thread.
        bean?.let {
            // Clears any id the caller set, so the bean reaches addBodyData with id 0.
            bean.id = 0L
            // saveCall fires only after addBodyData has returned inside this coroutine.
            viewModelScope.launch(Dispatchers.IO) {
                BodyDataBeanRepository.getInstance(AppDatabase.getInstance(VApp.sIns).bodyDataBeanDao())
                    .addBodyData(bean)
                // Report completion on the second dispatcher
                launch(Dispatchers.Main) {
                    saveCall.invoke()
                }
            }
        } ?: saveCall.invoke()
    }

    fun getAllData() {
        BodyDataLog.traceHistoryLoad()
        viewModelScope.launch(Dispatchers.IO) {
            val list = BodyDataBeanRepository.getInstance(AppDatabase.getInstance(VApp.sIns).bodyDataBeanDao())
                .getAllHistory()
            // postValue is needed here because setValue may not be called off the main thread.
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
