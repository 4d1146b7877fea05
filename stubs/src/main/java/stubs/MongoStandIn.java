package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

/**
 * STAND-IN for a MongoDB server: mongo-java-server keeps the data in memory. Its hello reply is
 * widened so the driver opens sessions (Spring's MongoTransactionManager needs them), and
 * commitTransaction/abortTransaction answer ok: writes apply at once and nothing is rolled back.
 * Port: MONGO_PORT (default 27017).
 */
public class MongoStandIn extends MemoryBackend {

    @Override
    public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
        if (command.equals("commitTransaction") || command.equals("abortTransaction")) {
            return new Document("ok", 1.0);
        }
        Document reply = super.handleCommand(channel, databaseName, command, query);
        if (command.equalsIgnoreCase("hello") || command.equalsIgnoreCase("ismaster")) {
            reply.put("logicalSessionTimeoutMinutes", 30);
            reply.put("setName", "rs0");
            String address = channel.localAddress().toString().replaceFirst("^.*/", "");
            reply.put("hosts", java.util.List.of(address));
            reply.put("primary", address);
            reply.put("isWritablePrimary", true);
        }
        return reply;
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getenv().getOrDefault("MONGO_PORT", "27017"));
        new MongoServer(new MongoStandIn()).bind("127.0.0.1", port);
        System.out.println("MongoDB stand-in listening on 127.0.0.1:" + port);
    }
}
