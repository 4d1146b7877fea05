package com.drarenor.mongo.utils;

public interface MongoUtils {


    // quita tildes y ñ, luego convierte cada letra en una clase de caracteres que acepta sus variantes con diacríticos
    default String getDiacriticsForRegex(String cadena) {
        // Folding comes first so each base letter is expanded once, e.g. "Peña" ->
        // "p[e,è,é,ê,ë][n,ñ][a,à,á,â,ã,ä,å]". A class must not contain a letter that is replaced
        // after it.
        return cadena
                .toLowerCase()
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")
                .replace("ü", "u")
                .replace("ñ", "n")
                //vocales
                .replace("a", "[a,à,á,â,ã,ä,å]")
                .replace("e", "[e,è,é,ê,ë]")
                .replace("i", "[i,ì,î,í,ï]")
                .replace("o", "[o,ð,ò,ó,ô,õ,ö,ø]")
                .replace("u", "[u,µ,ù,ú,û,ü]")
                .replace("n", "[n,ñ]")
                //consonantes
                .replace("b", "[b,þ]")
                .replace("c", "[c,¢,Ç]")
                .replace("f", "[f,ƒ]")
                .replace("s", "[s,š]")
                .replace("y", "[y,ý]")
                .replace("z", "[z,ž]");
    }
}
