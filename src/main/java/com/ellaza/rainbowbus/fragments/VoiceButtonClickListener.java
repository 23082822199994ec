/*
 * Makes one button do two jobs, chosen by the fragment's isVocie flag. When the flag is set, the
 * button opens the speech dialog. Otherwise it clears the keyword box, shows the voice icon,
 * switches the selector to 0 and sets isClear.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.Toast;
import com.ellaza.rainbowbus.R;

class VoiceButtonClickListener implements View.OnClickListener {
    final FmKeywordsSearchFragment fragment;

    VoiceButtonClickListener(FmKeywordsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.isVocie) {
            Toast.makeText(this.fragment.getActivity(), "语音", Toast.LENGTH_SHORT).show();
            this.fragment.startSpeechDialog();
            return;
        }
        // This branch does not set isVocie.
        this.fragment.edit_keywords.setText("");
        this.fragment.imageBtn_voice_delete.setBackgroundResource(R.drawable.voice);
        this.fragment.switchSelector(0);
        this.fragment.isClear = true;
    }
}
