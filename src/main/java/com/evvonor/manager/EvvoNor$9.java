package com.evvonor.manager;

import android.content.DialogInterface;

class EvvoNor$9 implements
		android.content.DialogInterface.OnClickListener {

	final EvvoNor sdk;

	EvvoNor$9(EvvoNor evvonor) {
		sdk = evvonor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same as EvvoNor$10, except that access$27 receives false.
		EvvoNor.access$27(sdk, false);
	}

}
