package swiss.qpq.gajumaru.core.data;

import java.util.ArrayList;
import java.util.List;

import swiss.qpq.gajumaru.core.encoding.ChainObjects;
import swiss.qpq.gajumaru.core.encoding.RLP;

/**
 * The {@code %SignedTx{}} record, serialized with tag 11, which carries the following fields:
 * <ul>
 *     <li>
 *         signatures : List of binary — The list of signatures of the transaction.
 *     </li>
 *     <li>
 *         transaction : bytearray — The internal transaction.
 *     </li>
 * </ul>
 */
public record SignedTx(List<byte[]> signatures, byte[] transaction) {

    /**
     * Passed to ChainObjects.serialize together with tag 11.
     */
    private static final int VSN = 1;

    public byte[] serialize() {
        List<RLP.RLP_Data> fields = new ArrayList<>();

        // Field 1: signatures -> list of RLP items (each is a byte array)
        List<RLP.RLP_Data> signaturesRlp = new ArrayList<>();
        for (byte[] sig : signatures) {
            signaturesRlp.add(new RLP.RLP_Item(sig));
        }
        // All signatures are nested in one RLP list, so the record always has two fields however
        // many signatures there are. No signatures gives an empty list.
        fields.add(new RLP.RLP_List(signaturesRlp));

        // Field 2: transaction (already serialized)
        fields.add(new RLP.RLP_Item(transaction));

        return ChainObjects.serialize(ChainObjects.TAG_SIGNED_TX, VSN, fields);
    }

    public static SignedTx deserialize(byte[] data) {
        ChainObjects.SerializationResult result = ChainObjects.deserialize(data);
        // The tag must match the 11 written by serialize.
        if (result.tag() != ChainObjects.TAG_SIGNED_TX) {
            throw new IllegalArgumentException("Invalid tag for SignedTx: " + result.tag());
        }

        List<RLP.RLP_Data> fields = result.fields();

        List<byte[]> signatures = new ArrayList<>();
        // Fields are read by position: index 0 is the signature list and index 1 is the
        // transaction, in serialize's order.
        RLP.RLP_List sigList = fields.get(0).asList();
        for (RLP.RLP_Data item : sigList.items) {
            signatures.add(item.asItem().bytes);
        }

        byte[] transaction = fields.get(1).asItem().bytes;

        return new SignedTx(signatures, transaction);
    }

}
