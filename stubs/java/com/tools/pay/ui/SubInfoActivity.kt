// Stand-in for the pay SDK's subscription-info page (the real SDK can't be had here); nothing in
// the app opens it.
package com.tools.pay.ui

import androidx.appcompat.app.AppCompatActivity

open class SubInfoActivity : AppCompatActivity()
