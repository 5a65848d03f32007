/*
 * Toggles playback of the audio named by the item's right value through the shared
 * PlayAudioManager and keeps the play button's label in step with it.
 */
package com.lorvidex.eventlive.viewobjects

import android.view.View
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.utils.localizedStrict

class ItemTextPairHolderSoundClick(
	private val anchor: View,
	private val obj: ItemTextPair,
): View.OnClickListener {
	override fun onClick(v: View) {
		// A null shared player means nothing is playing, so this click starts playback; otherwise
		// it stops it.
		if (PlayAudioManager.mediaPlayer == null) {
			// The callback handed to playAudio sets the label back to PLAY.
			PlayAudioManager.playAudio(anchor.context, obj.right) {
				anchor.findViewById<CustomButton>(R.id.play_button).text = localizedStrict("PLAY", "PLAY")
			}
			anchor.findViewById<CustomButton>(R.id.play_button).text = localizedStrict("STOP", "STOP")
		} else {
			PlayAudioManager.killMediaPlayer()
			anchor.findViewById<CustomButton>(R.id.play_button).text = localizedStrict("PLAY", "PLAY")
		}
	}
}
