/*
 * Shows the exam score taken from the launching intent and a pass or fail message under the "考试成绩"
 * title. The back image gets a ripple and is wired to ResultBackListener, which receives this
 * activity.
 */
package cn.nortarix.jzks.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import quiz.app.exam.base.BaseActivity
import app.listener.ResultBackListener
import cn.nortarix.jzks.R
import common.util.ByteUtil

class ResultActivity : BaseActivity() {

    var score = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        val resultBackListener = ResultBackListener(this)

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.lf)
        ByteUtil.setRipple(findViewById<ImageView>(R.id.iv_back), true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(resultBackListener)

        setTitleText("考试成绩")

        // A missing "score" extra gives 0, so the page then shows 0 and the fail message.
        score = intent.getIntExtra("score", 0)

        findViewById<TextView>(R.id.tv_score).text = score.toString()

        // The pass mark is inclusive: 90 shows the pass text, and 89 shows the fail text.
        if (score >= 90) {
            findViewById<TextView>(R.id.tv_score_desc).text = "恭喜你，考试通过了"
        } else {
            findViewById<TextView>(R.id.tv_score_desc).text = "很遗憾考试未通过"
        }
    }
}
