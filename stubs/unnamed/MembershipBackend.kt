/*
 * Stand-in for the membership (billing) backend, which is not part of this app: it answers that
 * the user is not VIP and offers no commodities. Only a test's own call to setAnswers changes that.
 */
package unnamed

import com.lorvaria.cleaner.data.CommodityBean

object MembershipBackend {
    @Volatile
    private var vip = false

    @Volatile
    private var commodities: List<CommodityBean> = emptyList()

    fun isVip(): Boolean = vip

    fun getCommodities(): List<CommodityBean> = commodities

    fun setAnswers(vip: Boolean, commodities: List<CommodityBean>) {
        this.vip = vip
        this.commodities = commodities
    }
}
