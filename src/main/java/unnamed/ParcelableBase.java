package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Base of the classes written in the SafeParcel format (see ParcelHelper). */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
