/*
 * Answers every image request with a generated solid-colour PNG, coloured by the hash of the
 * request path and sized by the size parameter, where the real image service would return the
 * stored picture.
 */
package apiserver;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Images named in answers (posters, logos, avatars...): a small PNG, its colour taken from the
 * image's path so each picture differs and stays the same between calls.
 */
final class AssetApi extends Api {

    AssetApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "images/**", this::image);
    }

    private Reply image(Request q) {
        int rgb = q.path.hashCode() & 0xffffff;
        String size = q.query.getOrDefault("size", "MEDIUM");
        int width = "SMALL".equals(size) || "THUMB".equals(size) ? 32 : "LARGE".equals(size) || "XLARGE".equals(size) ? 128 : 64;
        int height = width * 9 / 16;
        Reply reply = new Reply(200, "image/png", png(width, height, rgb));
        reply.headers.put("Cache-Control", "max-age=3600");
        return reply;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
