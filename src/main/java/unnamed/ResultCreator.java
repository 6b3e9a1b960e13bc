/*
 * Parses one SafeParcel object per call. It validates the object header, then walks field headers
 * up to the object's end and stores each known field in a local. Once the fields are read, it
 * builds the instance for its kind. One loop serves all three classes, so a field id known only to
 * another kind falls to the skip branch.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads SafeParcel classes by kind: 5 ResultBundle, 6 FeatureName, any other ParcelableInfo. Unknown
 * fields are skipped.
 */
public final class ResultCreator implements Parcelable.Creator {
    public final int kind;

    public ResultCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Every kind other than 5 or 6 is folded into 7, so kind 9 reads field 1 as version,
        // matching the default branches below.
        int type = kind == 5 || kind == 6 ? kind : 7;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResultBundle bundle = new ResultBundle();
        String name = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The kind in the high 16 bits and the field id in the low bits give one key per kind
            // and field. For example, kind 6 field 1 is 0x60001, while kind 7 field 1 is 0x70001.
            switch (type << 16 | SafeParcelReader.getFieldId(header)) {
                case 5 << 16 | 1:
                    bundle.extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 5 << 16 | 2:
                    bundle.items = SafeParcelReader.createTypedArray(parcel, header, FeatureName.CREATOR);
                    break;
                case 5 << 16 | 3:
                    bundle.status = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5 << 16 | 4:
                    bundle.info = SafeParcelReader.createParcelable(parcel, header, ParcelableInfo.CREATOR);
                    break;
                case 6 << 16 | 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 7 << 16 | 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end, as given by its header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 5:
                return bundle;
            case 6:
                return new FeatureName(name);
            default:
                return new ParcelableInfo(version);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 5:
                return new ResultBundle[size];
            case 6:
                return new FeatureName[size];
            default:
                return new ParcelableInfo[size];
        }
    }
}
