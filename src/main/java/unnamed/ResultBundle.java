/*
 * Writes its four fields as numbered entries 1 to 4 inside one object header, which is opened by
 * beginObjectHeader and closed by finishObjectHeader at startPos.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultBundle extends ParcelableBase {
   public static final Parcelable.Creator<ResultBundle> CREATOR = new ResultCreator(5);
   public Bundle extras;
   public FeatureName[] items;
   public int status;
   public ParcelableInfo info;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int startPos = ParcelHelper.beginObjectHeader(dest, 20293);
      ParcelHelper.writeBundle(dest, 1, this.extras);
      ParcelHelper.writeTypedArray(dest, 2, this.items, flags);
      int status = this.status;
      // status has no helper call here, so the header for field 3 is written directly before the
      // raw int.
      ParcelHelper.writeHeader(dest, 3, 4);
      dest.writeInt(status);
      ParcelHelper.writeParcelable(dest, 4, this.info, flags);
      ParcelHelper.finishObjectHeader(dest, startPos);
   }
}
