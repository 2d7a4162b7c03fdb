package de.meldalio.mail.emma.sounds

import android.content.ContentResolver
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import de.meldalio.mail.EmmaApplication
import de.meldalio.mail.R
import java.io.File

/**
 * Manager class to help play sound effects.
 */

object SoundEffectManager {


    /**
     * When adding new sound effects, please always put the sound in the assets folder and ADD
     * a reference to the sound.
     */
    enum class SOUNDFILES(val soundFileName: String) {
        ACCOUNT_ANMELDEN_SOUND("03a_standard_connected_anmelden.mp3"),
        WELCOME_SOUND("01_standard_welcome_short.mp3"),
        FUNCTION_NOT_AVAILABLE_SOUND("12_190503_funktionnichtmoeglich.wav"),
        MAIL_SEND_SUCCESSFUL_SOUND("15_190511_mailverschickt7.wav"),
        MAIL_LIST_REFRESHING_SOUND("20_190518_refresh14_gluecksrad2.wav"),
        MAIL_RETURN_SOUND("15_190609_mailzurueck2.wav"),
        LOGOUT_SOUND("21_190512_telekom_m5_shutdown_neu_abmelden.wav"),
        ERROR_SOUND("05_standard_error3..wav"),
        NOTIFICATION_IN_APP_SOUND("02_standard_notification2.mp3")
    }

    const val assetSoundsFolder = "sounds"
    @JvmField
    var isSoundsOn = true

    fun getDefaultNotificationSound(context: Context?): Uri {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator
                    + File.separator + File.separator + context?.packageName
                    + File.separator + R.raw.standard_message_hoch_neue_mail
        )
    }

    /**
     * Play the given soundFile from assets sounds folder, by using the name and extension of the file.
     * @param context Context that is used to access the assets
     * @param soundFileName sound file name + extension of the sound file
     */
    fun playAssetSound(context: Context, soundFileName: String) {
        //check if app sounds are activated in the settings, if not abort sound playback
        try {
            // The stored setting is re-read on every call; on a NullPointerException the last
            // value of isSoundsOn stays in effect.
            isSoundsOn = (context.applicationContext as EmmaApplication)
                .emmaPreferencesFromApplication
                .isPlaySounds
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }

        if (!isSoundsOn) {
            return
        }

        var mediaPlayer: MediaPlayer? = null
        try {
            val soundFile = assetSoundsFolder + File.separator + soundFileName
            mediaPlayer = MediaPlayer()
            val assetManager = context.assets
            // openFd only works for assets stored uncompressed; any failure here or below is just
            // logged and no sound plays.
            val fileDescriptor = assetManager.openFd(soundFile)
            try {
                mediaPlayer?.setDataSource(
                    fileDescriptor?.fileDescriptor, fileDescriptor?.startOffset
                        ?: 0,
                    fileDescriptor?.length ?: 0
                )
            } finally {
                // The descriptor may be closed once setDataSource returns, before prepare.
                fileDescriptor?.close()
            }

            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.isLooping = false

            // Every call creates a new player, which releases itself only when playback completes.
            mediaPlayer?.setOnCompletionListener { player ->
                player.release()
            }
            mediaPlayer?.start()
        } catch (exception: Exception) {
            mediaPlayer?.release()
            exception.printStackTrace()
        }
    }

    fun playGenericErrorSound(context: Context) {
        playAssetSound(context, SOUNDFILES.ERROR_SOUND.soundFileName)
    }

}
