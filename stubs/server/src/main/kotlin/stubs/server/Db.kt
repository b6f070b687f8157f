// Stand-in for the Supabase Postgres database behind PostgREST: the four public tables the app uses
// (animes_global, profiles, user_lists, playback_progress), kept in memory, with PostgREST's filter,
// order and paging rules and the row-level policies a Supabase project gives owner-scoped tables.
package stubs.server

import kotlinx.serialization.json.*
import java.io.File

class ApiError(val status: Int, val body: JsonObject) : Exception(body.toString())

fun pgError(status: Int, code: String, message: String) =
    ApiError(status, buildJsonObject { put("code", code); put("message", message); put("details", JsonNull); put("hint", JsonNull) })

/** One table: column name → Postgres type (for realtime "columns"), primary key, owner column for row-level security. */
class Table(val name: String, val columns: Map<String, String>, val pk: List<String>, val owner: String? = null) {
    val rows = mutableListOf<JsonObject>()
    fun check(col: String) { if (col !in columns) throw pgError(400, "42703", "column $name.$col does not exist") }
    fun key(row: JsonObject, cols: List<String> = pk) = cols.map { Db.text(row[it]) }
}

/** A change to report to realtime subscribers. */
class Change(val table: Table, val type: String, val record: JsonObject?, val old: JsonObject?)

class Db(private val seedFile: File?) {
    val tables = listOf(
        Table("animes_global", linkedMapOf("mal_id" to "int4", "title" to "text", "title_original" to "text", "synopsis_es" to "text",
            "relations_json" to "jsonb", "score" to "float8", "main_image" to "text", "release_date" to "date", "last_chapter" to "int4",
            "last_chapter_latino" to "int4", "last_episode_at" to "timestamptz", "genres" to "jsonb", "status" to "text",
            "trailer_id" to "text", "studios" to "jsonb", "rating" to "text"), listOf("mal_id")),
        Table("profiles", linkedMapOf("id" to "uuid", "username" to "text", "avatar_url" to "text"), listOf("id"), owner = "id"),
        Table("user_lists", linkedMapOf("owner_id" to "uuid", "mal_id" to "int4", "status" to "text", "added_at" to "int8"),
            listOf("owner_id", "mal_id"), owner = "owner_id"),
        Table("playback_progress", linkedMapOf("owner_id" to "uuid", "anime_id" to "int4", "episode_number" to "int4", "idioma" to "text",
            "position" to "int8", "duration" to "int8", "last_updated" to "int8"),
            listOf("owner_id", "anime_id", "episode_number", "idioma"), owner = "owner_id"),
    ).associateBy { it.name }

    /** Called with every committed change (realtime fan-out). */
    var listener: (Change) -> Unit = {}

    init { reset() }

    /** Empties every table and loads the seed rows again, without realtime events. */
    @Synchronized fun reset() {
        val l = listener; listener = {}
        tables.values.forEach { it.rows.clear() }
        seedFile?.takeIf { it.isFile }?.let { f ->
            Json.parseToJsonElement(f.readText()).jsonArray.forEach { insert("animes_global", it.jsonObject) }
        }
        listener = l
    }

    fun table(name: String) = tables[name] ?: throw pgError(404, "42P01", "relation \"public.$name\" does not exist")

    /** Direct write for tests and the seed: insert or replace by primary key, reported to realtime. */
    @Synchronized fun insert(name: String, row: JsonObject) = upsert(table(name), listOf(row), null, merge = true, ignore = false, uid = Uid.SERVICE)

    // ---- reading ----

    /** Rows of [t] visible to [uid] (null uid and service = null policy) that pass every filter in [params]. */
    fun filter(t: Table, params: List<Pair<String, String>>, uid: Uid): List<JsonObject> {
        // Every parameter outside RESERVED is taken as a column filter. PostgREST's or= and and=
        // groups, embedded-resource filters and JSON path columns therefore fail here as unknown
        // columns.
        val filters = params.filter { it.first !in RESERVED }.onEach { t.check(it.first) }
        return t.rows.filter { row -> visible(t, row, uid) && filters.all { (c, e) -> test(row[c], e) == true } }
    }

    @Synchronized fun select(t: Table, params: List<Pair<String, String>>, uid: Uid, range: Pair<Int, Int?>?): Pair<List<JsonObject>, Int> {
        var rows = filter(t, params, uid)
        params.firstOrNull { it.first == "order" }?.second?.let { rows = order(t, rows, it) }
        val total = rows.size
        val p = params.toMap()
        val offset = p["offset"]?.toInt() ?: range?.first ?: 0
        val limit = p["limit"]?.toInt() ?: range?.second?.let { it - (range.first) + 1 }
        rows = rows.drop(offset).let { if (limit != null) it.take(limit) else it }
        return project(t, rows, p["select"]) to total
    }

    fun project(t: Table, rows: List<JsonObject>, select: String?): List<JsonObject> {
        val cols = select?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() && it != "*" }.orEmpty()
        if (select == null || cols.isEmpty()) return rows
        // A "::type" cast is dropped and the stored value is returned as it is, and only plain
        // columns or alias:column pairs are read. PostgREST casts the value and can also embed
        // related tables.
        val named = cols.map { c -> c.substringBefore(':', c).let { a -> a to c.substringAfter(':').substringBefore("::") } }
        named.forEach { t.check(it.second) }
        return rows.map { r -> JsonObject(named.associate { (alias, col) -> alias to (r[col] ?: JsonNull) }) }
    }

    private fun order(t: Table, rows: List<JsonObject>, spec: String): List<JsonObject> {
        var cmp: Comparator<JsonObject> = Comparator { _, _ -> 0 }
        for (part in spec.split(',').reversed()) {
            val bits = part.trim().split('.')
            val col = bits[0]; t.check(col)
            val desc = "desc" in bits
            val nullsFirst = if ("nullsfirst" in bits) true else if ("nullslast" in bits) false else desc
            val c = Comparator<JsonObject> { a, b ->
                val x = a[col].orNull(); val y = b[col].orNull()
                when {
                    x == null && y == null -> 0
                    x == null -> if (nullsFirst) -1 else 1
                    y == null -> if (nullsFirst) 1 else -1
                    else -> compare(x, text(y)).let { if (desc) -it else it }
                }
            }
            cmp = c.thenComparing(cmp)
        }
        return rows.sortedWith(cmp)
    }

    // ---- writing ----

    @Synchronized fun upsert(t: Table, body: List<JsonObject>, onConflict: List<String>?, merge: Boolean, ignore: Boolean, uid: Uid,
                             columns: List<String>? = null): List<JsonObject> {
        val conflict = onConflict ?: t.pk
        conflict.forEach { t.check(it) }
        val out = mutableListOf<JsonObject>()
        for (raw in body) {
            val given = columns?.let { cs -> cs.onEach { t.check(it) }.associateWith { raw[it] ?: JsonNull } } ?: raw
            given.keys.forEach { if (it !in t.columns) throw pgError(400, "PGRST204", "Could not find the '$it' column of '${t.name}' in the schema cache") }
            val row = JsonObject(t.columns.keys.associateWith { given[it] ?: JsonNull })
            t.pk.forEach { if (row[it].orNull() == null) throw pgError(400, "23502", "null value in column \"$it\" of relation \"${t.name}\" violates not-null constraint") }
            if (!writable(t, row, uid)) throw pgError(403, "42501", "new row violates row-level security policy for table \"${t.name}\"")
            val i = t.rows.indexOfFirst { t.key(it, conflict) == t.key(row, conflict) }
            if (i < 0) {
                if (t.rows.any { t.key(it) == t.key(row) }) throw duplicate(t)
                t.rows += row; out += row; listener(Change(t, "INSERT", row, null))
            } else if (ignore) continue
            else if (!merge) throw duplicate(t)
            else {
                val old = t.rows[i]
                if (!writable(t, old, uid)) throw pgError(403, "42501", "new row violates row-level security policy (USING expression) for table \"${t.name}\"")
                val now = JsonObject(old + given); t.rows[i] = now; out += now; listener(Change(t, "UPDATE", now, old))
            }
        }
        return out
    }

    @Synchronized fun update(t: Table, params: List<Pair<String, String>>, patch: JsonObject, uid: Uid): List<JsonObject> {
        patch.keys.forEach { if (it !in t.columns) throw pgError(400, "PGRST204", "Could not find the '$it' column of '${t.name}' in the schema cache") }
        return filter(t, params, uid).map { old ->
            val now = JsonObject(old + patch)
            if (!writable(t, now, uid)) throw pgError(403, "42501", "new row violates row-level security policy for table \"${t.name}\"")
            t.rows[t.rows.indexOf(old)] = now; listener(Change(t, "UPDATE", now, old)); now
        }
    }

    @Synchronized fun delete(t: Table, params: List<Pair<String, String>>, uid: Uid): List<JsonObject> =
        filter(t, params, uid).onEach { t.rows.remove(it); listener(Change(t, "DELETE", null, it)) }

    private fun duplicate(t: Table) = pgError(409, "23505", "duplicate key value violates unique constraint \"${t.name}_pkey\"")

    // ---- row-level security: owner tables are read and written by their owner, profiles read by everyone ----

    fun visible(t: Table, row: JsonObject, uid: Uid) = uid.service || t.owner == null || t.name == "profiles" || text(row[t.owner]) == uid.id
    private fun writable(t: Table, row: JsonObject, uid: Uid) = uid.service || t.owner == null || text(row[t.owner]) == uid.id

    companion object {
        val RESERVED = setOf("select", "order", "offset", "limit", "on_conflict", "columns", "apikey")

        fun text(e: JsonElement?): String? = when (val v = e.orNull()) {
            null -> null
            is JsonPrimitive -> v.content
            else -> v.toString()
        }

        /** PostgREST operator `[not.]op.value` applied to one column value; null when SQL would give NULL. */
        fun test(v: JsonElement?, expr: String): Boolean? {
            if (expr.startsWith("not.")) return test(v, expr.removePrefix("not."))?.not()
            val op = expr.substringBefore('.')
            val arg = expr.substringAfter('.', "")
            val x = v.orNull()
            if (op == "is") return when (arg.lowercase()) {
                "null" -> x == null
                "true" -> (x as? JsonPrimitive)?.booleanOrNull == true
                "false" -> (x as? JsonPrimitive)?.booleanOrNull == false
                "unknown" -> x == null
                else -> throw pgError(400, "PGRST100", "failed to parse filter (is.$arg)")
            }
            if (x == null) return null
            // Operators outside this list that PostgREST accepts, such as ov, fts or match, end in
            // the PGRST100 error below.
            return when (op) {
                "eq" -> compare(x, arg) == 0
                "neq" -> compare(x, arg) != 0
                "gt" -> compare(x, arg) > 0
                "gte" -> compare(x, arg) >= 0
                "lt" -> compare(x, arg) < 0
                "lte" -> compare(x, arg) <= 0
                "like" -> like(arg, false).matches(text(x)!!)
                "ilike" -> like(arg, true).matches(text(x)!!)
                "in" -> list(arg).any { compare(x, it) == 0 }
                "cs" -> x is JsonArray && array(arg).all { a -> x.any { text(it) == a } }
                "cd" -> x is JsonArray && array(arg).let { all -> x.all { text(it) in all } }
                else -> throw pgError(400, "PGRST100", "failed to parse filter ($expr)")
            }
        }

        /**
         * Numbers compare as numbers and everything else as text, so date and timestamptz values
         * compare by their string form, while Postgres compares the instants themselves.
         * Timestamps written with different offsets can therefore order differently here.
         */
        fun compare(x: JsonElement, arg: String?): Int {
            val s = text(x)!!
            if (x is JsonPrimitive && !x.isString) {
                val a = s.toDoubleOrNull(); val b = arg?.toDoubleOrNull()
                if (a != null && b != null) return a.compareTo(b)
            }
            return s.compareTo(arg ?: "")
        }

        private fun like(p: String, ci: Boolean): Regex {
            val sb = StringBuilder()
            p.replace('*', '%').forEach { c -> sb.append(when (c) { '%' -> ".*"; '_' -> "."; else -> Regex.escape(c.toString()) }) }
            return Regex(sb.toString(), if (ci) setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL) else setOf(RegexOption.DOT_MATCHES_ALL))
        }

        /** `(1,2,"a b")` → values */
        private fun list(arg: String) = split(arg.removePrefix("(").removeSuffix(")"))

        /** `["a","b"]` (JSON) or `{a,b}` (array literal) → values */
        private fun array(arg: String): List<String?> =
            if (arg.startsWith("[")) Json.parseToJsonElement(arg).jsonArray.map { text(it) }
            else split(arg.removePrefix("{").removeSuffix("}"))

        private fun split(s: String): List<String> =
            if (s.isBlank()) emptyList()
            else Regex("\"((?:[^\"\\\\]|\\\\.)*)\"|([^,]+)").findAll(s).map { m -> m.groups[1]?.value?.replace("\\\"", "\"") ?: m.value.trim() }.toList()
    }
}

fun JsonElement?.orNull(): JsonElement? = if (this == null || this is JsonNull) null else this

/** Who is asking: the user id from a valid access token, or the service role (tests, seed). */
data class Uid(val id: String?, val service: Boolean = false) {
    companion object { val ANON = Uid(null); val SERVICE = Uid(null, true) }
}
