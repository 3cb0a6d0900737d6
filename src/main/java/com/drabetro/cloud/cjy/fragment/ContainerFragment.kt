/*
 * Hosts a ConsultQuestionFragment in the container view and swaps in a fresh instance each time an
 * EBAskEntity event reaches afterAskSubmitSuccess. initView adds the first instance, initData
 * registers this fragment with EventBus under that method name, and onDestroy unregisters it, so
 * events are handled from initData until the fragment is destroyed.
 */
package com.drabetro.cloud.cjy.fragment

import android.os.Bundle
import android.view.View

import androidx.annotation.Keep

import app.consult.fragment.ConsultQuestionFragment
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.entity.EBAskEntity
import com.mobile.auth.R
import de.greenrobot.event.EventBus

class ContainerFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return com.calnolor.cj_yun.R.layout.cjy_spe_ask_container_fragment
    }

    override fun initView(view: View?) {
        val createFragment = ConsultQuestionFragment()
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // add is used only for the first instance; later instances come from replace in
        // afterAskSubmitSuccess.
        transaction.add(R.id.container, createFragment)
        transaction.commit()
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this, "afterAskSubmitSuccess", EBAskEntity::class.java)
    }

    override fun onClick(v: View?) {

    }

    override fun afterViewInit() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription for as long
        // as the fragment lives, matching where it was registered.
        EventBus.getDefault().unregister(this)
    }

    // Registered with EventBus by name, so it must survive shrinking
    @Keep
    fun afterAskSubmitSuccess(askEntity: EBAskEntity?) {
        val createFragment = ConsultQuestionFragment()
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // replace removes the old question fragment before adding the new one, so exactly one
        // stays in the container and its form starts empty.
        transaction.replace(R.id.container, createFragment)
        transaction.commit()
    }
}
