/*
 * Screen for entering height, weight or target weight, chosen by the launching intent's action
 * string. The last saved record is observed to set the ruler's range, unit and starting value.
 * That setup also requests all records, and their observer fills the history list. Pressing done
 * builds a new record from the ruler reading plus the other two fields of the last record, saves
 * it through the view model and finishes once saving completes.
 */
package com.selvelix.workout.fit.home.ui.bodydata

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AdBanner
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.adapter.report.BodyDataHistoryAdapter
import com.selvelix.workout.fit.home.data.BodyDataBean
import com.selvelix.workout.fit.home.ui.base.ActivitySupport
import kotlinx.android.synthetic.main.activity_add_body_data.*

class AddBodyDataActivity : ActivitySupport() {

    private var addBodyDataViewModel: AddBodyDataViewModel? = null
    // Label for each history row. setRuleStyle switches it to the weight or target-weight label
    // before requesting all records, so the adapter built when history arrives uses the right one.
    private var adapterStringResId = R.string.user_height_metric

    // The banner ad is released on every finish, including the toolbar back arrow and a completed
    // save.
    override fun finish() {
        super.finish()
        AdBanner.releaseAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addBodyDataViewModel = ViewModelProviders.of(this).get(AddBodyDataViewModel::class.java)

        setContentView(R.layout.activity_add_body_data)
        // The action string is both the toolbar title and the key that setRuleStyle and the done
        // button switch on.
        toolbar.title = intent.action
        toolbar.setTitleTextAppearance(this, R.style.Toolbar_Title_Difficulty)
        setSupportActionBar(toolbar)
        toolbar.navigationIcon = getDrawable(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { finish() }

        addBodyDataViewModel?.bodyDataBean?.observe(this) { bodyData ->
            setRuleStyle(bodyData)
        }

        // The observer on the last record, attached above, drives setRuleStyle, which in turn
        // calls getAllData to feed the history observer below.
        addBodyDataViewModel?.getLastData()
        addBodyDataViewModel?.bodyDataHistory?.observe(this) { dataList ->
            var tempList = dataList
            // The target weight screen only lists the latest entry
            if (intent.action == "Target Weight" && !dataList.isNullOrEmpty()) {
                // With five records, subList(4, 5) keeps only the fifth.
                tempList = dataList.subList(dataList.size - 1, dataList.size)
            }

            rvHistory.layoutManager =  LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            // A new layout manager and adapter are set each time history emits; toMutableList
            // hands the adapter a new list built from the list or sublist.
            rvHistory.adapter = BodyDataHistoryAdapter(applicationContext, tempList.toMutableList(), adapterStringResId)
        }
    }

    private fun setRuleStyle(bodyData: BodyDataBean?) {
        when (intent.action) {
            "Height" -> {
                // A missing record starts the ruler at 170 cm within its 100 to 250 range, the
                // same as a stored 0.
                val height = if (bodyData == null) 170f else bodyData.height.toFloat()
                // A height of 0 means it was never set, so 170 is shown instead.
                ruleView.setRange(100f, 250f, if (height == 0.0f) 170.0f else height, 1f, 10)
                tvDataUnit.text = getString(R.string.cm);
                tvDataValue.text = (if (height == 0.0f) 170.0f else height).toInt().toString()
                llHistory.visibility = View.VISIBLE
                addBodyDataViewModel?.getAllData()
            }
            "Weight" -> {
                // Weight and target weight share a 20 to 100 kg ruler and fall back to 50 when the
                // record is null or the value is 0.
                val weight = if (bodyData == null) 50f else bodyData.weight.toFloat()
                adapterStringResId = R.string.user_weight_metric
                ruleView.setRange(20f, 100f, if (weight == 0.0f) 50.0f else weight, 1f, 10)
                tvDataUnit.text = getString(R.string.kg);
                tvDataValue.text = (if (weight == 0.0f) 50.0f else weight).toInt().toString()
                llHistory.visibility = View.VISIBLE
                addBodyDataViewModel?.getAllData()
            }
            "Target Weight" -> {
                adapterStringResId = R.string.user_target_weight_metric
                val targetWeight = if (bodyData == null) 50f else bodyData.targetWeight.toFloat()
                ruleView.setRange(20f, 100f, if (targetWeight == 0.0f) 50.0f else targetWeight, 1f, 10)
                tvDataUnit.text = getString(R.string.kg);
                tvDataUnit.setTextColor(resources.getColor(R.color.color_weight_target_accent))
                tvDataValue.setTextColor(resources.getColor(R.color.color_weight_target_accent))
                tvDataValue.text = (if (targetWeight == 0.0f) 50.0f else targetWeight).toInt().toString()
                btnDone.setBackgroundResource(R.drawable.btn_bg_weight_target_done)
                ivPointer.setImageResource(R.drawable.bg_pointer_rule_view_target)
                llHistory.visibility = View.VISIBLE
                addBodyDataViewModel?.getAllData()
            }
        }

        // Readings are truncated to whole numbers, so 72.6 shows as 72, and the done button later
        // parses this text.
        ruleView.setOnValueChangedListener { value -> tvDataValue.text = value.toInt().toString() }
        btnDone.setOnClickListener {
            var bodyDataBean: BodyDataBean? = null
            // Only the field for the current action comes from the ruler; the other two come from
            // the last record, or 0 if there is none. For example, on Weight with a last record of
            // height 170 and target 60, a reading of 72 saves (170, 72, 60).
            when(intent.action) {
                "Height" -> bodyDataBean = BodyDataBean(tvDataValue.text.toString().toInt(),
                    addBodyDataViewModel?.bodyDataBean?.value?.weight?:0, addBodyDataViewModel?.bodyDataBean?.value?.targetWeight?:0)
                "Weight" -> bodyDataBean = BodyDataBean(addBodyDataViewModel?.bodyDataBean?.value?.height?:0,
                    tvDataValue.text.toString().toInt(), addBodyDataViewModel?.bodyDataBean?.value?.targetWeight?:0)
                "Target Weight" -> bodyDataBean = BodyDataBean(addBodyDataViewModel?.bodyDataBean?.value?.height?:0,
                    addBodyDataViewModel?.bodyDataBean?.value?.weight?:0, tvDataValue.text.toString().toInt())
            }
            // The screen closes from the save's callback, while the ad release below runs right
            // after the call returns.
            addBodyDataViewModel?.addBodyData(bodyDataBean) {
                finish()
            }

            AdBanner.releaseAd()
        }
    }
}
