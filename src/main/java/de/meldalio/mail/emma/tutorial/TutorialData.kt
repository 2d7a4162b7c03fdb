/*
 * Holds the resource names for one tutorial page and turns them at runtime, through the context's
 * resources, into a drawable id and localized title and description strings. The three names go
 * into a Parcel in the order image, title, description, and Creator reads them back in that same
 * order, so both sides must change together.
 */
package de.meldalio.mail.emma.tutorial

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class TutorialData(
        val imageId: String,
        val titleKey: String,
        val descriptionKey: String
) : Parcelable {

    private fun imageResourceByName(context: Context, resourceName: String): Int {
        // getIdentifier returns 0 when no drawable of that name exists in the app package, so
        // callers get 0 rather than an exception.
        return context.resources.getIdentifier(resourceName, "drawable", context.getPackageName())
    }

    private fun stringResourceByName(context: Context, resourceName: String): String {
        val resourceId = context.resources.getIdentifier(resourceName, "string", context.getPackageName())
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        return context.getString(resourceId)
    }

    fun descriptionFromResource(context: Context): String {
        return stringResourceByName(context, descriptionKey)
    }

    fun imageIdFromResource(context: Context): Int {
        return imageResourceByName(context, imageId)
    }

    fun titleFromResource(context: Context): String {
        return stringResourceByName(context, titleKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(titleKey)
        parcel.writeString(descriptionKey)
    }

    class Creator : Parcelable.Creator<TutorialData> {

        override fun createFromParcel(parcel: Parcel): TutorialData {
            // The reads follow writeToParcel's order, and a null string read back throws here.
            return TutorialData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TutorialData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TutorialData> = Creator()
    }
}
