package swiss.qpq.gajumaru.core.data;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import swiss.qpq.gajumaru.core.encoding.ChainObjects;
import swiss.qpq.gajumaru.core.encoding.RLP;

/**
 * The {@code %SpendTx{}} record which carries the following typed values:
 * <ul>
 *     <li>
 *         sender_id : id() — The (tagged) public key of the sender.
 *     </li>
 *     <li>
 *         recipient_id : id() — The (tagged) public key of the recipient.
 *     </li>
 *     <li>
 *         amount : uint() — The amount of coins to transfer.
 *     </li>
 *     <li>
 *         gas_price : uint() — The gas price.
 *     </li>
 *     <li>
 *         gas : uint() — The gas.
 *     </li>
 *     <li>
 *         ttl : uint() — The time to live.
 *     </li>
 *     <li>
 *         nonce : uint() — The nonce.
 *     </li>
 *     <li>
 *         payload : bytearray — Some payload to come with the transfer.
 *     </li>
 * </ul>
 * <p> This is serialized with tag 12.
 */
public record SpendTx(Id senderId, Id recipientId, BigInteger amount, BigInteger gasPrice, BigInteger gas, long ttl, long nonce, byte[] payload) {

    /**
     * Passed to ChainObjects.serialize together with tag 12.
     */
    private static final int VSN = 1;

    public byte[] serialize() {
        List<RLP.RLP_Data> fields = new ArrayList<>();
        // deserialize reads fields by index 0..7, so changing this order breaks the round trip.
        fields.add(ChainObjects.encodeId(senderId));
        fields.add(ChainObjects.encodeId(recipientId));
        fields.add(ChainObjects.encodeInt(amount));
        fields.add(ChainObjects.encodeInt(gasPrice));
        fields.add(ChainObjects.encodeInt(gas));
        // ttl and nonce are longs, so they are read back with decodeLong rather than decodeBigInt.
        fields.add(ChainObjects.encodeInt(ttl));
        fields.add(ChainObjects.encodeInt(nonce));
        // A null payload is written as an empty item, so deserialize returns an empty array for
        // it, not null.
        fields.add(new RLP.RLP_Item(payload != null ? payload : new byte[0]));

        return ChainObjects.serialize(ChainObjects.TAG_SPEND_TX, VSN, fields);
    }

    public static SpendTx deserialize(byte[] data) {
        ChainObjects.SerializationResult result = ChainObjects.deserialize(data);
        // The tag must match the 12 written by serialize.
        if (result.tag() != ChainObjects.TAG_SPEND_TX) {
            throw new IllegalArgumentException("Invalid tag for SpendTx: " + result.tag());
        }

        List<RLP.RLP_Data> fields = result.fields();
        return new SpendTx(
                ChainObjects.decodeId(fields.get(0)),
                ChainObjects.decodeId(fields.get(1)),
                ChainObjects.decodeBigInt(fields.get(2)),
                ChainObjects.decodeBigInt(fields.get(3)),
                ChainObjects.decodeBigInt(fields.get(4)),
                ChainObjects.decodeLong(fields.get(5)),
                ChainObjects.decodeLong(fields.get(6)),
                fields.get(7).asItem().bytes
        );
    }

}
