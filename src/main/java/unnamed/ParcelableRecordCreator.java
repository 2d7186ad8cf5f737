/*
 * Rebuilds a ParcelableRecord from a parcel in the safe-parcel layout. It loops over field headers
 * while the data position is before end and dispatches on the field id in each header. Because of
 * this, fields may arrive in any order and any may be absent. Absent fields keep their defaults of
 * null, 0 or false. The loop is followed by SafeParcelReader.e with the same end, and then by
 * construction of the record.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;


public final class ParcelableRecordCreator
implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // end bounds the loop below, and reading stops once the data position reaches it.
        final int end = SafeParcelReader.l(parcel);
        RecordValue recordValue = null;
        String firstString = null;
        String secondString = null;
        long firstLong = 0L;
        boolean flag = false;
        String thirdString = null;
        RecordEvent firstEvent = null;
        long secondLong = 0L;
        RecordEvent secondEvent = null;
        long thirdLong = 0L;
        RecordEvent thirdEvent = null;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id, while the full header still
            // goes to each reader call. For example, header 0x00080005 gives id 5 and is read into
            // firstLong.
            switch ((char)header) {
                case 12: {
                    thirdEvent = SafeParcelReader.b(parcel, header, RecordEvent.CREATOR);
                    continue;
                }
                case 11: {
                    thirdLong = SafeParcelReader.i(parcel, header);
                    continue;
                }
                case 10: {
                    secondEvent = SafeParcelReader.b(parcel, header, RecordEvent.CREATOR);
                    continue;
                }
                case 9: {
                    secondLong = SafeParcelReader.i(parcel, header);
                    continue;
                }
                case 8: {
                    firstEvent = SafeParcelReader.b(parcel, header, RecordEvent.CREATOR);
                    continue;
                }
                case 7: {
                    thirdString = SafeParcelReader.c(parcel, header);
                    continue;
                }
                case 6: {
                    flag = SafeParcelReader.f(parcel, header);
                    continue;
                }
                case 5: {
                    firstLong = SafeParcelReader.i(parcel, header);
                    continue;
                }
                case 4: {
                    recordValue = SafeParcelReader.b(parcel, header, RecordValue.CREATOR);
                    continue;
                }
                case 3: {
                    secondString = SafeParcelReader.c(parcel, header);
                    continue;
                }
                case 2: {
                    firstString = SafeParcelReader.c(parcel, header);
                    continue;
                }
                // Ids with no case, including 1, go to SafeParcelReader.k before the loop
                // continues.
                default: {
                    SafeParcelReader.k(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.e(parcel, end);
        // Constructor arguments follow field ids 2 through 12 in order.
        return new ParcelableRecord(firstString, secondString, recordValue, firstLong, flag, thirdString, firstEvent, secondLong, secondEvent, thirdLong, thirdEvent);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        // Required by Parcelable.Creator to build typed arrays; every element starts as null.
        return new ParcelableRecord[n];
    }
}
