/*
 * Builds an immutable configuration from a Builder. Before anything is stored, the constructor
 * checks that an entry of Apr.pins is Base64 that decodes to exactly 32 bytes, and it throws
 * IllegalArgumentException otherwise. The mail, extra pins and production flag come from the
 * builder. The package name is fixed in code.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.cyralia.mas.Apr;

public final class ApiConfig
{
    public final boolean prodBuild;

    public final String watcherMail;

    public final String packageName;

    public final String[] keys;

    public final String[] additionalPins;

    public ApiConfig(ApiConfig.Builder builder)
    {
        // Reads the shared static array directly; an empty Apr.pins makes the indexing below throw
        // ArrayIndexOutOfBoundsException before any check runs.
        String[] pinSet = Apr.pins;
        int index = 0;
        // only the first entry of the pin set is validated
        while (index < 1)
        {
            String secret = pinSet[index];
            try
            {
                // Base64.decode throws IllegalArgumentException on malformed input. That
                // exception, and the one thrown here for a wrong length, both land in the catch
                // below, which rethrows with the offending entry in the message and the first
                // exception as its cause.
                if (Base64.decode(secret, Base64.NO_WRAP).length != 32)
                    throw new IllegalArgumentException(
                            CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4EDD6EFC731E0BF5DB77E232723D69C0F046D7F6205BA36FA38D9C061A12D43163C06DB9730500E59A4DE575753A71C6BC6CD6A4315CB174B9C2C826542EC73B2B99"))
                                    + secret +
                                    CoreHelpers.xorDecode(CoreHelpers.hexToBytes("358577EA300401E5DB77C31431663291F077D7F42657B663AE9889175335DB6264C33EED780F4EE29243E53C723327C4B577C6ED325BA667B489C80A547AF72378C028AD3E")));
                index++;
            }
            catch (IllegalArgumentException e)
            {
                throw new IllegalArgumentException(CoreHelpers.xorDecode(CoreHelpers.hexToBytes("4EDD6EFC731E0BF5DB77E232723D69C0F046D7F6205BA36FA38D9C061A12D43163C06DB9730500E59A4DE575753A71C6BC6CD6A4315CB174B9C2C826542EC73B2B99"))
                        + secret + CoreHelpers.xorDecode(CoreHelpers.hexToBytes("35279BE150727BC859BC9EDFC3F9A4101E6B8364AD6D7611")), e);
            }
        }

        this.packageName = "com.cyralia.mas";
        // keys always come from Apr.pins, and the array passed to the Builder is never stored.
        this.keys = Apr.pins;
        // The builder's string and array references are stored as they are, so a later change to
        // the builder's additionalPins array is visible through this config.
        this.watcherMail = builder.watcherMail;
        this.additionalPins = builder.additionalPins;
        this.prodBuild = builder.prodBuild;
    }

    public static final class Builder
    {
        public String watcherMail;
        public String[] additionalPins;
        /**
         * A production build unless the caller clears this flag.
         */
        public boolean prodBuild = true;

        public Builder(@NonNull String[] keys)
        {
        }

    }

}
