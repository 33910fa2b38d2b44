// Replacement for the unserved QMUI arch library's QMUIActivity (com.qmuiteam.qmui.arch.b_2):
// the app's base activity only needs an AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class b_2 extends AppCompatActivity {
}
