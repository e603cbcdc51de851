/*
 * Click handler that calls slideOut on the FloatView it was created for.
 */
package cn.veltelio;

import android.view.View;

class FloatCloseClickListener implements View.OnClickListener {
    final FloatView owner;

    FloatCloseClickListener(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.slideOut();
    }
}
