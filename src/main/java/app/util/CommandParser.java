package app.util;

import model.CommandSet;

/**
 * Reads a control-platform document: the cipher settings (EncryptAlgorithm, EncryptKey,
 * DecryptAlgorithm, DecryptKey), the Method to call and an Update offer (Id, Version, Url,
 * UpdateLogCN, UpdateLogEN). Missing tags leave empty values; an Update needs its Id.
 */
public class CommandParser {

    public static CommandSet parse(String xml) {
        CommandSet commandSet = new CommandSet();
        commandSet.setEncryptAlgorithm(value(xml, "EncryptAlgorithm"));
        commandSet.setEncryptKey(value(xml, "EncryptKey"));
        commandSet.setDecryptAlgorithm(value(xml, "DecryptAlgorithm"));
        commandSet.setDecryptKey(value(xml, "DecryptKey"));
        commandSet.setMethod(value(xml, "Method"));
        String update = AppUtils.getXmlTagValue(xml, "Update");
        if (!AppUtils.isEmpty(value(update, "Id"))) {
            commandSet.setUpdate(new CommandSet.Update(value(update, "Id"), value(update, "Version"),
                    value(update, "Url"), value(update, "UpdateLogCN"), value(update, "UpdateLogEN")));
        }
        return commandSet;
    }

    private static String value(String xml, String tag) {
        String value = AppUtils.getXmlTagValue(xml, tag);
        return value == null ? "" : value.trim();
    }
}
