/*
 * Chat message record that converts between Smack Message/QMessage packets and plain fields, and
 * classifies messages by letters embedded in the packet id. The packet constructors copy
 * addressing, ids, time and a semicolon-separated parameter string into fields. The jid variants
 * then replace the local user's side with "me", and getMessage/getQMessage rebuild packets while
 * leaving out "me" addresses and unset times. Media type comes from the id's fifth character and
 * subtype from its sixth, both falling back to TEXT.
 */
package com.lannovel.android.chat.model;

import java.util.Iterator;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.QMessage;
import org.jivesoftware.smack.util.StringUtils;

public class MessageModel{
    /**
     * Special packet id that getMediaType and getMediaSubtype treat as plain TEXT, along with
     * "typing" and "presence".
     */
    public static final String VCARD_ID = "vcard";
    public String from, to, packetId, adId, body, fileLength, fileDuration, fromEmail, toEmail, extraParam;
    /**
     * -1 marks an unset value; getMessage and getQMessage write time only when it is zero or more.
     */
    public long time = -1, convId = -1;
    public QMessage.Type type = QMessage.Type.chat;
    public int _id = -1;
    public boolean is_read = false, from_me;
    /**
     * Holds one of the TOSEND codes and starts as UNSPECIFIED (-1).
     */
    public int to_send = TOSEND.UNSPECIFIED;


    public MessageModel() {
    }

    public MessageModel(MessageModel message) {
        this.from = message.from;
        this.to = message.to;
        this.packetId = message.packetId;
        this.adId = message.adId;
        this.body = message.body;
        this.fileLength = message.fileLength;
        this.time = message.time;
        this.convId = message.convId;
        this.is_read = message.is_read;
        this.from_me = message.from_me;
        this.to_send = message.to_send;
        this.fromEmail = message.fromEmail;
        this.toEmail = message.toEmail;
        this._id = message._id;
        this.extraParam = message.extraParam;
    }

    public MessageModel(Message packet) {
        from = StringUtils.d(packet.n);

        to = StringUtils.d(packet.m);

        adId = packet.b();

        body = packet.d(null);

        // The string is split on ';' into file length, then duration. String.split drops trailing
        // empty parts, so "1024;" leaves fileDuration null, while ";30" gives an empty fileLength
        // and a duration of "30". Any third part is ignored here.
        String bodyParams = packet.c();
        if(bodyParams != null) {
            String[] params = bodyParams.split(";");

            if(params.length > 0)
                fileLength = params[0];


            if(params.length > 1)
                fileDuration = params[1];
        }

        packetId = packet.e();

        time = packet.d();
    }

    public MessageModel(QMessage packet) {
        from = StringUtils.d(packet.n);

        to = StringUtils.d(packet.m);

        adId = packet.b();


        // Same split as the Message constructor, except that a third part fills extraParam,
        // matching the three-part string that getBodyParam builds.
        String bodyParams = packet.c();
        if(bodyParams != null) {
            String[] params = bodyParams.split(";");

            if(params.length > 0)
                fileLength = params[0];
            if(params.length > 1)
                fileDuration = params[1];

            if(params.length > 2)
                extraParam = params[2];
        }

        // packetId must be set before the subtype check below, because that check reads the id's
        // sixth character.
        packetId = packet.e();

        // Actionable and promotional subtypes take their body from d(). Every other subtype uses
        // e(null), including ids too short to carry a subtype.
        if (getMediaSubtype(packetId) == MessageModel.MediaType.ACTIONABLE_MSG || getMediaSubtype(packetId) == MessageModel.MediaType.PROMOTIONAL_MSG) {
            body = packet.d();
        }else {
            body = packet.e(null);

        }
        time = packet.h();
        type = packet.a;
    }

    /**
     * Reads the character at index 4, so an id needs at least five characters; for example,
     * "0000i1" yields 'i' and so IMAGE. The special ids are excluded because their fifth letters
     * would otherwise map to real types: "presence" has 'e' (ESCROW) and "vcard" has 'd' (DOCS).
     */
    public MessageModel.MediaType getMediaType(String packetId) {
        if(packetId == null || packetId.length() < 5 || (packetId.equals("typing") || packetId.equals("presence") || packetId.equals(MessageModel.VCARD_ID)))
            return MessageModel.MediaType.TEXT;
        else
            return MessageModel.MediaType.get(packetId.charAt(4));
    }

    /**
     * If jid matches the sender, from becomes "me" and from_me becomes true; otherwise the
     * recipient is rewritten. A null jid throws NullPointerException from jid.equals.
     */
    public MessageModel(QMessage packet, String jid) {
        this(packet);

        if(jid.equals(from)){
            from = "me";
            from_me = true;
        }else{
            to = "me";
            from_me = false;
        }
    }

    public MessageModel(Message packet, String jid) {
        this(packet);

        if(jid.equals(from)){
            from = "me";
            from_me = true;
        }else{
            to = "me";
            from_me = false;
        }
    }

    /**
     * Builds a fresh outgoing Message from the fields. Null fields and the "me" placeholders are
     * left off, which undoes the rewriting done by the jid constructors.
     */
    public Message getMessage() {
        Message packet = new Message();

        if (body != null) {
            String id = body;
            if (id == null) {
                id = "";
                id = packet.e(id);
                Message.Body mId = null;
                boolean match = false;

                Iterator<Message.Body> title = packet.e.iterator();
                while (title.hasNext()) {
                    mId = title.next();
                    if (id.equals(Message.Body.b(mId))) {
                        match = true;
                        break;
                    }
                }
                if (match)
                    packet.e.remove(mId);
            } else
                packet.a(null, body);
        }

        // The parameter string is always set, even when both parts are null: fileLength "1024"
        // with no duration gives "1024;", and neither part gives ";". extraParam is never included
        // here.
        StringBuilder bodyParams = new StringBuilder("");
        if(fileLength != null)
            bodyParams.append(fileLength);
        bodyParams.append(";");

        if(fileDuration != null)
            bodyParams.append(fileDuration);
        packet.a(bodyParams.toString());

        if (time >= 0)
            packet.a(Long.valueOf(time));

        if (packetId != null)
            packet.l = packetId;

        if (adId != null)
            packet.b(adId);

        if (!"me".equals(from))
            packet.n = from;

        if (!"me".equals(to))
            packet.m = to;

        return packet;
    }


    /**
     * Mirrors getMessage step for step, including the two-part parameter string, but writes adId
     * through c() instead of b().
     */
    public QMessage getQMessage() {
        QMessage packet = new QMessage();

        if (body != null) {
            String id = body;
            if (id == null) {
                id = "";
                id = packet.f(id);
                QMessage.Body mId = null;
                boolean match = false;

                Iterator<QMessage.Body> title = packet.e.iterator();
                while (title.hasNext()) {
                    mId = title.next();
                    if (id.equals(QMessage.Body.b(mId))) {
                        match = true;
                        break;
                    }
                }
                if (match)
                    packet.e.remove(mId);
            } else
                packet.a(null, body);
        }

        StringBuilder bodyParams = new StringBuilder("");
        if(fileLength != null)
            bodyParams.append(fileLength);
        bodyParams.append(";");

        if(fileDuration != null)
            bodyParams.append(fileDuration);
        packet.a(bodyParams.toString());

        if (time >= 0)
            packet.a(Long.valueOf(time));

        if (packetId != null)
            packet.l = packetId;

        if (adId != null)
            packet.c(adId);

        if (!"me".equals(from))
            packet.n = from;

        if (!"me".equals(to))
            packet.m = to;

        return packet;
    }
    public static class TOSEND {
        public static final int SENT = 0;
        public static final int UNSENT = 1;
        public static final int DELIVERED = 2;
        public static final int SEEN = 3;
        public static final int UNABLE_TO_SEND = 4;
        public static final int UNACKNOWLEDGED = 5;
        public static final int UPLOADING = 6;
        public static final int UNUPLOADED = 7;
        public static final int FROZEN = 9;
        public static final int UNSPECIFIED = -1;
    }

    /**
     * Each constant's toString is its one-letter code, and get maps that letter back, so
     * get(X.toString().charAt(0)) returns X for every constant.
     */
    public enum MediaType {
        TEXT("t"),
        IMAGE("i"),
        VIDEO("v"),
        VOICE("a"),
        LOCATION("l"),
        CONTACT("c"),
        ESCROW("e"),
        DOCS("d"),
        ACTIONABLE_MSG("s"),
        PROMOTIONAL_MSG("p"),
        CHAT_ASSISTANT("x"),
        CHAT_ASSISTANT_SESSION_START("y"),
        CHAT_ASSISTANT_SESSION_END("z"),
        CHAT_HINT_MESSAGE("h"),;

        // Constructor stuff
        private final String name;
        private MediaType(String name) { this.name = name; }
        @Override
        public final String toString() { return name; }

        /**
         * Unknown letters, digits included, fall through to TEXT, so get never returns null.
         */
        public static MediaType get(char ch){
            switch (ch){
                case 'i': return IMAGE;
                case 'v': return VIDEO;
                case 'a': return VOICE;
                case 'l': return LOCATION;
                case 'c': return CONTACT;
                case 'd': return DOCS;
                case 'e': return ESCROW;
                case 's': return ACTIONABLE_MSG;
                case 'x': return CHAT_ASSISTANT;
                case 'p': return PROMOTIONAL_MSG;
                case 'y': return CHAT_ASSISTANT_SESSION_START;
                case 'z': return CHAT_ASSISTANT_SESSION_END;
                case 'h': return CHAT_HINT_MESSAGE;
                case 't':
                default:
                    return TEXT;
            }
        }
    }
    /**
     * Returns the id's sixth character as a one-character string, or "" for null or ids under six
     * characters. Unlike getMediaSubtype, it does not exclude the special ids, so "typing" gives
     * "g".
     */
    public static String getMessageSubtype(String packetId) {
        if(packetId == null || packetId.length() < 6)
            return "";
        else
            return "" + packetId.charAt(5);
    }
    /**
     * The special ids and unknown letters both yield TEXT; for example, in "0000is" the sixth
     * character 's' gives ACTIONABLE_MSG.
     */
    public static MediaType getMediaSubtype(String packetId) {
        // the subtype is read from index 5, so the id needs at least 6 characters
        if(packetId != null && packetId.length() >= 6 && !(packetId.equals("typing") || packetId.equals("presence") || packetId.equals(MessageModel.VCARD_ID))) {
            return MediaType.get(packetId.charAt(5));
        } else {
            return MediaType.TEXT;
        }
    }

    /**
     * Returns null when both fileLength and fileDuration are null or empty, even if extraParam is
     * set. Otherwise it joins "length;duration;extra", with missing parts left empty; for example,
     * fileLength "2048" alone gives "2048;;".
     */
    public String getBodyParam(){
        if((fileLength != null && fileLength.length() != 0) || (fileDuration != null && fileDuration.length() != 0)){

            StringBuilder bodyParams = new StringBuilder("");
            if(fileLength != null)
                bodyParams.append(fileLength);
            bodyParams.append(";");

            if(fileDuration != null)
                bodyParams.append(fileDuration);
            bodyParams.append(";");

            if(extraParam != null)
                bodyParams.append(extraParam);
            return bodyParams.toString();
        }else
            return null;
    }


    /**
     * Maps lowercase type names to constants. get returns NOT_DEFINED for any unknown name,
     * including "not_defined" itself, and a null name throws NullPointerException from the string
     * switch.
     */
    public enum ACTIONABLE_MSG_TYPE {
        MSG_IMAGE_BUTTON("image"),
        FORM("form"),
        TEXT("text"),
        LINK("link"),
        SILENT("silent"),
        NOT_DEFINED("not_defined"),;

        // Constructor stuff
        public String type =null;
        private ACTIONABLE_MSG_TYPE(String type) { this.type = type; }
        public final String getType() { return type;}

        public static ACTIONABLE_MSG_TYPE get(String type) {
            switch (type) {
                case "image": return MSG_IMAGE_BUTTON;
                case "form": return FORM;
                case "text": return TEXT;
                case "link": return LINK;
                case "silent": return SILENT;
                default: return NOT_DEFINED;
            }
        }
    }



}
