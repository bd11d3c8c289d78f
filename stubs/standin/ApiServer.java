/*
 * Stand-in for the app's REST server (the calls of com.zalnorex.promocode.api.ApiInterface), which
 * cannot be had here: it answers them on loopback from /standin/api-data.json and keeps each
 * device's favourites in memory.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A plain HTTP server on 127.0.0.1, one request per connection (com.sun.net.httpserver answers 400
 * to the raw "[]" that OkHttp sends in stores/popular/2/4/[]). Answers are {"status":1,"data":...}
 * in the shapes of the app's response classes.
 */
public class ApiServer {

    /** Products per search page; the app's list takes a page of fewer than 4 as the last. */
    static final int PAGE_SIZE = 4;
    /** The favourite types of favorites/add_remove and the tables of their ids. */
    static final Map<String, String> TABLES = Map.of(
            "Product", "products", "Store", "stores", "ProductCategory", "product_categories");

    final ServerSocket socket;
    final JsonObject data = new JsonParser().parse(new InputStreamReader(
            ApiServer.class.getResourceAsStream("/standin/api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /** Favourite ids by device id + type. */
    final Map<String, Set<Integer>> favorites = new HashMap<>();

    ApiServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Serves on the given loopback port; 0 picks a free one. */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = server.socket.accept();
                        daemon(() -> server.serve(client));
                    }
                } catch (IOException closedByStop) {
                }
            });
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL with its trailing slash, for the promocode.api.url property. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "api-standin");
        thread.setDaemon(true);
        thread.start();
    }

    void serve(Socket client) {
        try (Socket c = client) {
            // Form bodies are percent-encoded ASCII, so one char per byte.
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] line = String.valueOf(in.readLine()).split(" ");
            int length = 0;
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:"))
                    length = Integer.parseInt(header.substring(15).trim());
            }
            char[] body = new char[length];
            for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) > 0; )
                n += r;
            Object result = line.length < 2 ? null : answer(line[0], line[1], new String(body));
            // Image paths of the data ("/images/...") become links to this server.
            byte[] answer = result instanceof byte[] ? (byte[]) result : new Gson().toJson(result == null ? status(0) : result)
                    .replace("\"/images/", "\"" + url() + "images/").getBytes(StandardCharsets.UTF_8);
            c.getOutputStream().write(("HTTP/1.1 " + (result == null ? "404 Not Found" : "200 OK")
                    + "\r\nContent-Type: " + (result instanceof byte[] ? "image/png" : "application/json; charset=utf-8")
                    + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().write(answer);
        } catch (IOException ignored) {
        }
    }

    /** A JsonElement, the PNG's bytes, or null for no such endpoint. */
    synchronized Object answer(String method, String target, String body) throws IOException {
        int q = target.indexOf('?');
        // A "+" in a path is a plus, not a space.
        String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
        Map<String, String> query = form(q < 0 ? "" : target.substring(q + 1));
        String[] p = path.split("/");
        String device = query.get("device_token");
        if (method.equals("POST") && path.equals("/favorites/add_remove"))
            return addRemove(form(body));
        if (!method.equals("GET"))
            return null;
        if (p.length == 3 && p[1].equals("products_categories"))
            return categories(p[2]);
        if (p.length == 5 && path.startsWith("/favorites/list/"))
            return favoriteList(p[3], p[4]);
        if (p.length == 4 && path.startsWith("/products/popular/"))
            return popularProducts(p[3], device);
        if (p.length == 6 && path.startsWith("/stores/popular/"))
            return ok(storeCategories(Integer.parseInt(p[3]), Integer.parseInt(p[4]), device));
        if (path.equals("/config"))
            return config(query.get("lang"));
        if (path.matches("/products/search/?"))
            return search(query, device);
        if (path.equals("/images/placeholder.png")) {
            try (InputStream in = ApiServer.class.getResourceAsStream("/standin/placeholder.png")) {
                return in.readAllBytes();
            }
        }
        return null;
    }

    /** Top-level product categories with their sub-categories, and store categories with their stores. */
    JsonObject categories(String device) {
        JsonObject result = new JsonObject();
        JsonArray productCategories = new JsonArray();
        for (JsonObject c : rows("product_categories")) {
            if (c.get("parent_id").isJsonNull()) {
                JsonObject category = copy(c, "id", "name", "name_en");
                category.add("sub_categories", list(rows("product_categories").stream()
                        .filter(s -> intOf(s, "parent_id") == intOf(c, "id")).map(s -> subCategory(s, device))));
                productCategories.add(category);
            }
        }
        result.add("product_categories", productCategories);
        result.add("store_categories", storeCategories(Integer.MAX_VALUE, Integer.MAX_VALUE, device));
        return ok(result);
    }

    /** kind is product, store or product_category. */
    JsonObject favoriteList(String kind, String device) {
        String type = Map.of("product", "Product", "store", "Store", "product_category", "ProductCategory").get(kind);
        return type == null ? null : ok(list(favoriteIds(device, type).stream().map(id -> find(TABLES.get(type), id))
                .map(row -> type.equals("Product") ? product(row, device) : type.equals("Store") ? store(row, device)
                        : subCategory(row, device))));
    }

    /** Fields id, device_token, action (add or remove) and type; status 0 for anything unknown. */
    JsonObject addRemove(Map<String, String> form) {
        String table = TABLES.get(String.valueOf(form.get("type"))), action = form.get("action");
        int id = form.getOrDefault("id", "").matches("\\d+") ? Integer.parseInt(form.get("id")) : -1;
        if (table == null || find(table, id) == null || form.get("device_token") == null
                || !("add".equals(action) || "remove".equals(action)))
            return status(0);
        Set<Integer> ids = favoriteIds(form.get("device_token"), form.get("type"));
        if (action.equals("add"))
            ids.add(id);
        else
            ids.remove(id);
        return status(1);
    }

    /** One group per category that the list [{"category_id":"1"},...] names, with its and its sub-categories' products. */
    JsonObject popularProducts(String categories, String device) {
        JsonArray groups = new JsonArray();
        for (JsonElement wanted : new JsonParser().parse(categories).getAsJsonArray()) {
            int id = intOf(wanted.getAsJsonObject(), "category_id");
            JsonObject category = find("product_categories", id);
            if (category != null) {
                JsonObject group = copy(category, "id", "name", "name_en");
                group.add("products", list(rows("products").stream().filter(row -> {
                    JsonObject own = find("product_categories", intOf(row, "product_category_id"));
                    return intOf(own, "id") == id || intOf(own, "parent_id") == id;
                }).map(row -> product(row, device))));
                groups.add(group);
            }
        }
        return ok(groups);
    }

    /** The first groupCount store categories, each with its perGroup stores of most products (stores/popular/2/4/[]). */
    JsonArray storeCategories(int groupCount, int perGroup, String device) {
        return list(rows("store_categories").stream().limit(groupCount).map(c -> {
            JsonObject category = copy(c, "id", "name", "name_en");
            category.add("stores", list(rows("stores").stream().filter(s -> intOf(s, "category_id") == intOf(c, "id"))
                    .map(s -> store(s, device)).sorted(Comparator.comparing(s -> -intOf(s, "count_products"))).limit(perGroup)));
            return category;
        }));
    }

    /** The counts of stores and products, and the sorts named in the asked language. */
    JsonObject config(String lang) {
        JsonObject config = new JsonObject();
        config.addProperty("stores_no", rows("stores").size());
        config.addProperty("products_no", rows("products").size());
        config.add("sort", list(rows("sorts").stream().map(s -> {
            JsonObject sort = copy(s, "name", "request");
            sort.add("display_name", s.get("ar".equals(lang) ? "display_name" : "display_name_en"));
            return sort;
        })));
        return ok(config);
    }

    /**
     * filters is the JSON of ProductsSearchRequest.getFinalFilters(), groups of FilterRequests
     * [{"nested_filters":[{"attr":"products.store_id","cond":"=","value":3},...]},...]: a product
     * must match every non-empty group, and within a group any of its requests. name matches
     * either name, ignoring case; sort is a SortRequest; page counts from 1. The filter categories
     * of the whole result go with each page, by sub-category and by store, in Arabic (the app's
     * default) as the call names no language.
     */
    JsonObject search(Map<String, String> query, String device) {
        JsonElement filters = new JsonParser().parse(query.getOrDefault("filters", "[]"));
        JsonElement sort = new JsonParser().parse(query.getOrDefault("sort", "null"));
        String name = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = rows("products").stream().map(row -> product(row, device))
                .filter(p -> matches(p, filters) && (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)
                        || p.get("name_en").getAsString().toLowerCase(Locale.ROOT).contains(name)))
                .collect(Collectors.toList());
        if (sort.isJsonObject()) {
            String field = afterDot(sort.getAsJsonObject().get("field").getAsString());
            Comparator<JsonObject> order = Comparator.comparing(o -> o.get(field), ApiServer::compareValues);
            found.sort("desc".equals(sort.getAsJsonObject().get("direction").getAsString()) ? order.reversed() : order);
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonObject products = new JsonObject(), result = new JsonObject();
        products.add("data", list(found.stream().skip(Math.max(0, (page - 1) * PAGE_SIZE)).limit(page < 1 ? 0 : PAGE_SIZE)));
        result.add("products", products);
        JsonArray categories = new JsonArray();
        if (!found.isEmpty()) {
            categories.add(filterCategory("التصنيف", "products.product_category_id", "product_categories", found));
            categories.add(filterCategory("المتجر", "products.store_id", "stores", found));
        }
        result.add("filters", categories);
        return ok(result);
    }

    static boolean matches(JsonObject product, JsonElement groups) {
        for (JsonElement group : groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
            JsonArray requests = group.getAsJsonObject().getAsJsonArray("nested_filters");
            boolean any = requests.size() == 0;
            for (JsonElement r : requests) {
                JsonObject request = r.getAsJsonObject();
                JsonElement field = product.get(afterDot(request.get("attr").getAsString()));
                // "=" is the only condition the app sends.
                any |= "=".equals(request.get("cond").getAsString()) && field != null && !field.isJsonNull()
                        && request.has("value") && field.getAsString().equals(request.get("value").getAsString());
            }
            if (!any)
                return false;
        }
        return true;
    }

    /** Numbers (also prices written as text) by value, other text in order, missing values last. */
    static int compareValues(JsonElement a, JsonElement b) {
        boolean aMissing = a == null || a.isJsonNull(), bMissing = b == null || b.isJsonNull();
        if (aMissing || bMissing)
            return Boolean.compare(aMissing, bMissing);
        try {
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        } catch (NumberFormatException e) {
            return a.getAsString().compareTo(b.getAsString());
        }
    }

    /** A FilterCategory: each row of table that a found product points at, with its FilterRequest. */
    JsonObject filterCategory(String title, String attr, String table, List<JsonObject> found) {
        JsonObject category = new JsonObject();
        category.addProperty("title", title);
        category.add("values", list(rows(table).stream()
                .filter(row -> found.stream().anyMatch(p -> intOf(p, afterDot(attr)) == intOf(row, "id"))).map(row -> {
                    JsonObject request = new JsonObject(), value = new JsonObject();
                    request.addProperty("attr", attr);
                    request.addProperty("cond", "=");
                    request.add("value", row.get("id"));
                    value.add("request", request);
                    value.add("value", row.get("name"));
                    return value;
                })));
        return category;
    }

    /** A Product with its end date worked out (end_in_days counts from today) and its sub-category. */
    JsonObject product(JsonObject row, String device) {
        JsonObject product = row.deepCopy();
        if (product.has("end_in_days"))
            product.addProperty("end", LocalDate.now().plusDays(product.remove("end_in_days").getAsInt()).toString());
        product.addProperty("is_fav", isFavorite(device, "Product", row));
        product.add("product_category", subCategory(find("product_categories", intOf(row, "product_category_id")), device));
        return product;
    }

    JsonObject store(JsonObject row, String device) {
        JsonObject store = row.deepCopy();
        store.add("logo_link", row.get("logo"));
        store.addProperty("count_products", rows("products").stream().filter(p -> intOf(p, "store_id") == intOf(row, "id")).count());
        store.addProperty("is_fav", isFavorite(device, "Store", row));
        return store;
    }

    JsonObject subCategory(JsonObject row, String device) {
        JsonObject category = row.deepCopy();
        category.addProperty("is_fav", isFavorite(device, "ProductCategory", row));
        return category;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject response = status(1);
        response.add("data", data);
        return response;
    }

    static JsonObject status(int status) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        return response;
    }

    Set<Integer> favoriteIds(String device, String type) {
        return favorites.computeIfAbsent(device + "/" + type, k -> new LinkedHashSet<>());
    }

    int isFavorite(String device, String type, JsonObject row) {
        return favoriteIds(device, type).contains(intOf(row, "id")) ? 1 : 0;
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        data.getAsJsonArray(table).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    JsonObject find(String table, int id) {
        return rows(table).stream().filter(row -> intOf(row, "id") == id).findFirst().orElse(null);
    }

    static JsonArray list(java.util.stream.Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** The field as a number; -1 when the row or the field is missing or null. */
    static int intOf(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? -1 : value.getAsInt();
    }

    static JsonObject copy(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields)
            copy.add(field, row.get(field).deepCopy());
        return copy;
    }

    static String afterDot(String attr) {
        return attr.substring(attr.lastIndexOf('.') + 1);
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
