// Stand-in for the shop's backend: goods, teams, addresses and orders in memory.
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvonex.hry.network.Urls;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Looks up the view on every call, while the library caches views it has found.
 */
public class ShopBackend {

    /**
     * The goods map is keyed by goods_id, and the teams map links a team_id to its member names.
     */
    public final Map<String, JSONObject> goods = new HashMap<>();
    /**
     * Orders store the raw form parameters of each accepted request.
     */
    public final Map<String, List<String>> teams = new HashMap<>();
    public final List<JSONObject> addresses = new ArrayList<>();
    public final List<Map<String, String>> orders = new ArrayList<>();
    /**
     * This path is read relative to the working directory, so construction throws IOException when
     * the file is missing.
     */
    private final byte[] placeholder = Files.readAllBytes(Paths.get("stubs/backend/placeholder.png"));
    private final HttpServer server;

    public ShopBackend() throws IOException {
        // Every "@" becomes Urls.BASE + "/img/", so image fields point back to this server, which
        // answers them with the placeholder bytes.
        goods.put("1", JSONObject.parseObject(("{goods_title:'苹果 5斤装',store_name:'果园店',goods_tips:['5斤','山东'],goods_img:'@goods',"
                + "store_img:'@store',foot_btn:'@btn',foot_btn_color:'#FFFFFF',member_list_str1:'成团',btn_kt:{bj:'@bj',"
                + "str:'开团当团长',icon:'@icon',color:'#FF6204'},price:29.9,stock:120,team_size:3}").replace("@", Urls.BASE + "/img/")));
        teams.put("1", new ArrayList<>(Arrays.asList("lily")));
        addresses.addAll(JSONArray.parseArray("[{aid:'1',address:'北京路1号',name:'张三',phone:'13800000001'},"
                + "{aid:'2',address:'上海路2号',name:'李四',phone:'13800000002'}]", JSONObject.class));
        // The port comes from Urls.BASE, and the backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Urls.BASE).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Synchronized so the shared maps and lists change one request at a time. The status is always
     * 200, and failures show up only as code 1 in the JSON.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = placeholder;
        if (!path.startsWith("/img/")) {
            Map<String, String> params = new HashMap<>();
            // Parses the body as form-urlencoded data: pairs without "=" are dropped, and a
            // repeated key keeps its last value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            JSONObject answer = new JSONObject().fluentPut("code", 0);
            try {
                answer.put("data", answer(path, params));
            } catch (IllegalArgumentException refusal) {
                answer.fluentPut("code", 1).put("msg", refusal.getMessage());
            }
            body = answer.toJSONString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> p) {
        if (path.equals("/user/address_list")) return addresses;
        JSONObject g = goods.get(p.get("goods_id"));
        if (g == null) throw new IllegalArgumentException("没有此商品");
        List<String> team = teams.get(p.get("team_id"));
        // Clamps count to the range 1..stock, so 500 becomes 120, and 0 or a negative value
        // becomes 1.
        int count = Math.max(1, Math.min(g.getIntValue("stock"), Integer.parseInt(p.getOrDefault("count", "1"))));
        if (path.equals("/community/create_order")) {
            if (p.get("aid") == null && !"self_take".equals(p.get("recive_type"))) throw new IllegalArgumentException("请选择收货地址");
            if (team == null && p.getOrDefault("team_name", "").isEmpty()) throw new IllegalArgumentException("缺少团队名字");
            // A new team gets the id size+1: with only team "1" stored, the new team is "2".
            if (team == null) teams.put(String.valueOf(teams.size() + 1), team = new ArrayList<>());
            // "me" is appended on every order, even when the same team is joined again.
            team.add("me");
            orders.add(p);
            return orders.size();
        }
        // Any other path returns a preview of the order, and an unknown team shows only "me", as a
        // team about to be started.
        List<String> members = team == null ? Arrays.asList("me") : team;
        JSONArray memberList = new JSONArray();
        for (String member : members) memberList.add(new JSONObject().fluentPut("img", Urls.BASE + "/img/" + member));
        memberList.getJSONObject(0).fluentPut("str", "团长").put("color", "#FF6204");
        String price = String.format("%.2f", g.getDoubleValue("price") * count);
        // Copies the goods entry so the added fields leave the stored product untouched. For
        // example, team "1" holds lily, and with team_size 3 this gives "还差2人", while a count of 3
        // gives a price of "89.70".
        return new JSONObject(new HashMap<>(g)).fluentPut("member_list", memberList).fluentPut("count", count)
                .fluentPut("address_msg", addresses.isEmpty() ? new JSONObject() : addresses.get(0))
                .fluentPut("goods_price", price).fluentPut("goods_price_str", "合计：¥" + price)
                .fluentPut("foot_btn_str", team == null ? "立即开团" : "立即参团")
                .fluentPut("member_list_str", "还差" + Math.max(0, g.getIntValue("team_size") - members.size()) + "人");
    }
}
