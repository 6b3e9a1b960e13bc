/*
 * Holds an ID3 APIC (attached picture) frame: MIME type, description, picture type and image
 * bytes. It moves through a Parcel field by field and compares by content. applyTo hands the bytes
 * and type to a metadata sink as artwork.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PictureFrame extends Id3Frame {
   public static final Parcelable.Creator<PictureFrame> CREATOR = new FrameCreator(2);
   public final String mimeType;
   public final String description;
   public final int pictureType;
   public final byte[] pictureData;

   /**
    * Reads in the same order writeToParcel writes; changing one without the other mixes up fields.
    */
   public PictureFrame(Parcel parcel) {
      super("APIC");
      this.mimeType = parcel.readString();
      this.description = parcel.readString();
      this.pictureType = parcel.readInt();
      this.pictureData = parcel.createByteArray();
   }

   public PictureFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
      super("APIC");
      this.mimeType = mimeType;
      this.description = description;
      this.pictureType = pictureType;
      this.pictureData = pictureData;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other != null) {
         Class otherClass = other.getClass();
         // Requires an exact class match, so a subclass instance is never equal; the byte arrays
         // compare by content.
         if (PictureFrame.class == otherClass) {
            PictureFrame frame = (PictureFrame) other;
            if (this.pictureType == frame.pictureType && ObjectUtil.areEqual(this.mimeType, frame.mimeType) && ObjectUtil.areEqual(this.description, frame.description) && Arrays.equals(this.pictureData, frame.pictureData)) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Example: pictureType 3 with null strings and null data gives 530*31=16430, then 509330,
      // then 15789230, plus Arrays.hashCode(null)=0, so 15789230.
      int result = (527 + this.pictureType) * 31;
      String mimeType = this.mimeType;
      result = (result + (mimeType != null ? mimeType.hashCode() : 0)) * 31;
      String description = this.description;
      result = (result + (description != null ? description.hashCode() : 0)) * 31;
      return Arrays.hashCode(this.pictureData) + result;
   }

   @Override
   public final String toString() {
      // Omits the picture type and the image bytes.
      StringBuilder builder = new StringBuilder();
      builder.append(this.id);
      builder.append(": mimeType=");
      builder.append(this.mimeType);
      builder.append(", description=");
      builder.append(this.description);
      return builder.toString();
   }

   @Override
   public final void applyTo(MetadataSink sink) {
      sink.setArtwork(this.pictureData, this.pictureType);
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.mimeType);
      dest.writeString(this.description);
      dest.writeInt(this.pictureType);
      dest.writeByteArray(this.pictureData);
   }
}
