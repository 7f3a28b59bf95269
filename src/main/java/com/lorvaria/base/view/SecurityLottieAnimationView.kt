/*
 * A Lottie animation view, open to subclasses, whose methods each forward to LottieAnimationView's
 * own listener registration, play and cancel calls and do no other work.
 */
package com.lorvaria.base.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

open class SecurityLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs) {

    fun addAnimListener(listener: Animator.AnimatorListener) {
        addAnimatorListener(listener)
    }

    fun playAnim() {
        playAnimation()
    }

    fun cancelAnim() {
        cancelAnimation()
    }
}
