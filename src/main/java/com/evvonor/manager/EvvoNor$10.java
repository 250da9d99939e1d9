package com.evvonor.manager;

import android.content.DialogInterface;

class EvvoNor$10 implements
		android.content.DialogInterface.OnClickListener {

	final EvvoNor sdk;

	EvvoNor$10(EvvoNor evvonor) {
		sdk = evvonor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same as EvvoNor$9, except that access$27 receives true.
		EvvoNor.access$27(sdk, true);
	}
}
