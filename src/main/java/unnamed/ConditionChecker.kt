package unnamed

import com.lorvaria.base.CommonApp
import com.lorvaria.cleaner.R

object ConditionChecker {
    /**
     * Whether the permission banner may be shown (setting permission_banner_enabled).
     */
    fun isEnabled(): Boolean = CommonApp.getInstance().resources.getBoolean(R.bool.permission_banner_enabled)
}
