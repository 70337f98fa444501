/*
 * Part of the stand-in for the app's web service (tests and the start command only): the images
 * the app uploads (product images, category images) as StoredFile records, each served at the
 * link its record names (imgurl).
 */
package com.cyreto.stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

final class Images {
    private Images() {
    }

    /** Stores an image of the record ownerGuid; image holds imgdata (hex), imgextn, mimetype... */
    static ObjectNode save(Data data, String ownerGuid, String sfguid, ObjectNode image) {
        ObjectNode file = data.find("StoredFile", sfguid);
        boolean isNew = file == null;
        if (isNew) file = WebServiceStandIn.JSON.createObjectNode();
        Data.copy(image, file, Entities.renames("imgdesc:imgname"));
        data.stampRecord(file, "StoredFile", "sfid", isNew);
        file.put("sfguid", sfguid);
        file.put("pguid", ownerGuid);
        if (isNew) {
            Account account = data.account;
            file.put("imgurl", data.server.link("image", query -> {
                ObjectNode held = account.table("StoredFile").get(sfguid);
                String extension = Data.text(held, "imgextn").replace(".", "");
                String type = Data.text(held, "mimetype").isEmpty() ? "image/" + extension : Data.text(held, "mimetype");
                return new Files.Content(type, hex(Data.text(held, "imgdata")));
            }));
        }
        data.table("StoredFile").put(sfguid, file);
        return file;
    }

    /** An image as the lists carry it (Sf): no data, its link instead. */
    static ObjectNode row(ObjectNode file) {
        ObjectNode row = file.deepCopy();
        row.remove("imgdata");
        return row;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
