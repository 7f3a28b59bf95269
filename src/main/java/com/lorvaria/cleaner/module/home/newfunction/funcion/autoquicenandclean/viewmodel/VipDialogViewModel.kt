/*
 * requestVipInfo reads membership and offers synchronously and sets both LiveData values with
 * setValue, so it must run on the main thread. isVip asks the backend directly and leaves both
 * LiveData untouched.
 */
package com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvaria.cleaner.data.CommodityBean
import unnamed.MembershipBackend

/**
 * The user's membership and the offers, as the membership backend answers them.
 */
class VipDialogViewModel : ViewModel() {
    val vipLiveData = MutableLiveData<Boolean>()
    val commodityList = MutableLiveData<List<CommodityBean>>()

    fun requestVipInfo() {
        vipLiveData.value = MembershipBackend.isVip()
        commodityList.value = MembershipBackend.getCommodities()
    }

    companion object {
        val isVip: Boolean
            get() = MembershipBackend.isVip()
    }
}
