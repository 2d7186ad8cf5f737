/*
 * Encodes a ClientEventExtension by writing its event field as protobuf field 1, named
 * messagingClientEvent, through an EncoderContext. The field descriptor is built once in the
 * static block and shared through the single INSTANCE.
 */
package unnamed;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class ClientEventEncoder implements ValueEncoder
{
    public static final ClientEventEncoder INSTANCE = new ClientEventEncoder();

    public static final FieldSpec DESCRIPTOR;

    static
    {
        Protobuf.IntEncoding encoding = Protobuf.IntEncoding.DEFAULT;
        // Tag 1 with default integer encoding. The annotation is stored under its own annotation
        // type, so the encoder can look it up by class.
        Annotation annotation = AtProtobuf.builder().tag(1).intEncoding(encoding).build();
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        DESCRIPTOR = new FieldSpec("messagingClientEvent", MapCopies.unmodifiable(map));
    }

    @Override
    public void encode(Object obj, Object objectEncoderContext)
            throws IOException
    {
        // Both casts throw ClassCastException if the caller passes any other types.
        ClientEventExtension clientEvent = (ClientEventExtension) obj;

        EncoderContext encoder = (EncoderContext) objectEncoderContext;

        encoder.add(DESCRIPTOR, clientEvent.event);
    }
}
