/*
 * Empty base class shared by the cast, movie and video models.
 */
package com.alletia.estrenos.models;

class BasicEstrenosResult {

}
