/*
 * This process-wide singleton passes body-measurement calls straight through to BodyDataBeanDao,
 * adding no caching or threading of its own.
 */
package com.selvelix.workout.fit.home.data

import androidx.annotation.Keep

@Keep
class BodyDataBeanRepository(private val bodyDataDao: BodyDataBeanDao) {
    fun addBodyData(bodyDataBean: BodyDataBean) {
        bodyDataDao.add(bodyDataBean)
    }

    fun getAllHistory(): List<BodyDataBean> {
        return bodyDataDao.getAllHistory()
    }

    fun getLastData(): BodyDataBean? {
        return bodyDataDao.getLastData()
    }

    companion object {
        @Volatile
        private var instance: BodyDataBeanRepository? = null

        /**
         * Only the DAO from the first call is kept, and later arguments are ignored. The lock with
         * a second null check ensures a single instance is built.
         */
        fun getInstance(bodyDataDao: BodyDataBeanDao): BodyDataBeanRepository {
            return instance ?: synchronized(this) {
                instance ?: BodyDataBeanRepository(bodyDataDao).also { instance = it }
            }
        }
    }
}
