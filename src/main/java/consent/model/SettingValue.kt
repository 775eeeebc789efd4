/*
 * Wraps a setting in one of seven typed cases, so an exhaustive when must handle each one; only
 * LongSetting allows a null value.
 */
package consent.model

import app.tcf.TcfReference
import com.usercentrics.tcf.core.model.b_2

sealed class SettingValue {
    class BooleanSetting(val value: Boolean) : SettingValue()
    class LongSetting(val value: Long?) : SettingValue()
    class IntSetting(val value: Int) : SettingValue()
    class TcfModelSetting(val value: b_2) : SettingValue()
    class StringSetting(val value: String) : SettingValue()
    class ConsentValueSetting(val value: ConsentValue) : SettingValue()
    class ReferenceSetting(val value: TcfReference) : SettingValue()
}
