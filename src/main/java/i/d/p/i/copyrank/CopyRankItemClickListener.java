/*
 * Forwards clicks to ChallengeCopyRankItem.onViewClick, dropping any click within 500 ms of the
 * last accepted one.
 */
package i.d.p.i.copyrank;

import android.view.View;

public class CopyRankItemClickListener implements View.OnClickListener{

	public ChallengeCopyRankItem item;

	public CopyRankItemClickListener(ChallengeCopyRankItem item) {
		this.item = item;
	}

	public long lastClickTime;

	@Override public void onClick(View v) {
		long nowTime=System.currentTimeMillis();
		if(nowTime - lastClickTime < 500){
			return;
		}
		lastClickTime = nowTime;
		item.onViewClick(v);
	}
}
