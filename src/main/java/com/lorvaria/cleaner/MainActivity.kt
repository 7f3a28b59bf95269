package com.lorvaria.cleaner

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvaria.home.fragment.HomePageFragment
import unnamed.AppConfig

/**
 * The launcher: shows the home screen.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomePageFragment()).commit()
        }
    }

    // The wallpaper chooser is started by this activity; the home screen reads its result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onStop() {
        super.onStop()
        AppConfig.setLastUseTime(System.currentTimeMillis())
    }
}
