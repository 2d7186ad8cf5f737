/*
 * Registers deep-link referrer measurement flags against the flag store's content URI when the
 * class loads. campaignReferrerEnabled exposes the value of the campaign referrer flag.
 */
package unnamed;

import android.net.Uri;

public final class DeepLinkFlags implements DeepLinkFeature
{

    public static final FeatureFlag deepLinkReferrerFlag;

    static
    {
        Uri uri = FlagStoreUris.contentUri();

        // all flags get registered, only the campaign flag is kept
        FlagFactory factory = new FlagFactory(uri, false, true);
        factory.createBoolean("measurement.sdk.collection.enable_extend_user_property_size", true);
        factory.createBoolean("measurement.sdk.collection.last_deep_link_referrer2", true);
        // Defaults to false.
        deepLinkReferrerFlag = factory.createBoolean("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
        // createLong takes its default value first, while createBoolean takes the name first.
        factory.createLong(0L, "measurement.id.sdk.collection.last_deep_link_referrer2");
    }

    @Override
    public final boolean campaignReferrerEnabled()
    {
        // The unboxing throws NullPointerException if value() returns null.
        return (Boolean) deepLinkReferrerFlag.value();
    }
}
