/*
 * Hosts a scanning screen: onCreate inflates the layout, sets up the title bar and places a
 * ZxingFragment in the parent container. getContent returns a string to the caller as an OK result
 * and closes the screen. onActivityResult takes a Matisse picker result for request code 1 and
 * hands the chosen image path to the CusScanView for parsing. changeCount is the only state kept
 * between calls, used by change to alternate the aspect ratio.
 */
package com.obleren.khjc.zxing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.cameraview.AspectRatio
import com.obleren.khjc.R
import com.zhihu.matisse.Matisse

class ScanActivity : AppCompatActivity() {
    var changeCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_main)
        initView()
        val fragment = ZxingFragment()
        // replace removes any fragment already in the parent container before adding this one.
        supportFragmentManager.beginTransaction().replace(R.id.parent, fragment).commit()
    }

    fun getContent(str: String) {
        val intent = Intent()
        intent.putExtra("codedContent", str)
        // The caller reads the scanned text from the "codedContent" extra.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun initView() {
        val tvTitle = findViewById<TextView>(R.id.vTitle)
        tvTitle.text = "扫一扫"
        findViewById<View>(R.id.vLeftImage).setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("====", String.format("%d,%d", requestCode, resultCode))
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is parsed.
            val obtainPathResult = Matisse.obtainPathResult(data)[0]
            findViewById<CusScanView>(R.id.zxingview).toParse(obtainPathResult)
        }
    }

    fun checkPermissionRW(): Boolean {
        // Before Android M, permissions are granted at install time, so the check returns true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else
            true
    }

    fun requstPermissionRW() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is 200; before Android M nothing is requested.
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 200
            )
        }
    }

    fun change(view: View) {
        // Alternates the scan view between 1:1 and 16:9
        if (changeCount % 2 == 0) {
            findViewById<CusScanView>(R.id.zxingview).setAspectRatio(AspectRatio.of(1, 1))
        } else {
            findViewById<CusScanView>(R.id.zxingview).setAspectRatio(AspectRatio.of(16, 9))
        }
        // The counter sets the ratio on the next call: 0 gives 1:1, 1 gives 16:9, 2 gives 1:1
        // again.
        changeCount++
    }

    companion object {
        fun startSelf(context: Context) {
            // Started with a plain startActivity, so no request code is attached.
            context.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
