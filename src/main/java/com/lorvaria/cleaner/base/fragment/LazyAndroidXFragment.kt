/*
 * An open AndroidX Fragment with an empty body, so subclasses get plain Fragment behavior.
 */
package com.lorvaria.cleaner.base.fragment

import androidx.fragment.app.Fragment

open class LazyAndroidXFragment : Fragment()
