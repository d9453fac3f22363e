/*
 * Forwards clicks to ChallengeSuccessFragment.onViewClick, dropping any click within 500 ms of the
 * last accepted one. A dropped click does not move lastClickTime, so the window counts from the
 * last accepted click.
 */
package i.d.p.i.finish;

import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;

public class ChallengeSuccessClickListener implements android.view.View.OnClickListener{

    public ChallengeSuccessFragment fragment;

    public ChallengeSuccessClickListener(ChallengeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    public long lastClickTime;

    @Override public void onClick(android.view.View v) {
        long nowTime=System.currentTimeMillis();
        if(nowTime - lastClickTime < 500){
            return;
        }
        lastClickTime = nowTime;
        fragment.onViewClick(v);
    }
}
