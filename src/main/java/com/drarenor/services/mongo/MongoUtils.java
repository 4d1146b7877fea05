package com.drarenor.services.mongo;

/**
 * Interface de ayuda para la ejecución de pequeñas funcionalidades en Mongo
 */
public interface MongoUtils {

    /**
     * Convierte la cadena en una expresión regular que acepta variantes con diacríticos de cada letra
     * @param cadena Texto a convertir
     * @return String expresión regular
     */
    default String getDiacriticsForRegex(final String cadena){
        // Accented letters are first folded to plain ones so that each letter expands to one
        // class. The replacement order matters, since no class inserted earlier contains a letter
        // that is replaced later. "José" gives "j[o,ð,ò,ó,ô,õ,ö,ø][s,š][e,è,é,ê,ë]". A null cadena
        // throws a NullPointerException.
        return cadena.toLowerCase()
          .replace("á", "a")
          .replace("é", "e")
          .replace("í", "i")
          .replace("ó", "o")
          .replace("ú", "u")
          .replace("ü", "u")
          .replace("ñ", "n")
          .replace("a", "[a,à,á,â,ã,ä,å]")
          .replace("b", "[b,þ]")
          .replace("c", "[c,¢,Ç]")
          .replace("e", "[e,è,é,ê,ë]")
          .replace("f", "[f,ƒ]")
          .replace("i", "[i,ì,î,í,ï]")
          .replace("n", "[n,ñ]")
          .replace("o", "[o,ð,ò,ó,ô,õ,ö,ø]")
          .replace("s", "[s,š]")
          .replace("u", "[u,µ,ù,ú,û,ü]")
          .replace("y", "[y,ý]")
          .replace("z", "[z,ž]");
      }
}
