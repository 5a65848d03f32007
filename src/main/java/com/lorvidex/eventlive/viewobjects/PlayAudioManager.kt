/*
 * Keeps one shared MediaPlayer for the whole app. playAudio creates it on first use and starts
 * playback, and killMediaPlayer resets and releases it.
 */
package com.lorvidex.eventlive.viewobjects

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

class PlayAudioManager{
    companion object{
        var mediaPlayer: MediaPlayer? = null

        fun playAudio(context: Context, url: String, callback: () -> Unit){
            // The callback runs here when a new player is created, and again when playback ends,
            // after the player has been freed.
            if (mediaPlayer == null){
                mediaPlayer = MediaPlayer.create(context, Uri.parse(url))
                callback()
            }

            mediaPlayer?.setOnCompletionListener {
                killMediaPlayer()
                callback()
            }
            mediaPlayer?.start()
        }

        fun killMediaPlayer(){
            if(mediaPlayer != null){
                try {
                    mediaPlayer?.reset()
                    mediaPlayer?.release()
                    mediaPlayer = null
                }catch (e : Exception){}
            }
        }

    }
}
