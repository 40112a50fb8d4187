package com.welrano.jiasuhe.model.Bean;

/**
 * resources of a game; no key of it is read.
 */
public class ResourcesDTO {
}
